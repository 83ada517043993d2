/*
 * Shows a pet's sensor details in two stages. initView fills device number, battery and last seen
 * from the PatientBean in the intent and sets the three status rows to N/A. initData then asks
 * DataSource for the device status, and showStatus refreshes those rows from the answer. Without a
 * pet in the intent only the N/A rows show and no request is made. Each value passes through
 * valueOf, so blank values read N/A.
 */
package com.belvezo.vetrax2.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.GetDeviceStatusResponse;
import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.utils.StringUtil;

/**
 * Status of the sensor of the pet given as PATIENT_EXTRA: the pet's device number, battery and
 * last seen, then the backend's device status (GetDeviceStatus).
 */
public class SensorStatusActivity extends BaseActivity {

    private PatientBean mPet;
    private TextView mTvDataUploading, mTvLastSync, mTvLastDataReceived;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The pet is read before the layout so that initView and initData can use it.
        mPet = (PatientBean) getIntent().getSerializableExtra(Consts.PATIENT_EXTRA);
        setContentView(R.layout.activity_sensor_status);
    }

    @Override
    protected void initView() {
        setNavTitle("Sensor Status");
        mTvDataUploading = (TextView) findViewById(R.id.tv_data_uploading);
        mTvLastSync = (TextView) findViewById(R.id.tv_last_sync);
        mTvLastDataReceived = (TextView) findViewById(R.id.tv_last_data_received);
        if (mPet != null) {
            initBackInvisible(mPet.getName());
            showAvatar(mPet.getPicture());
            ((TextView) findViewById(R.id.tv_device_number)).setText(valueOf(mPet.getDeviceNumber()));
            ((TextView) findViewById(R.id.tv_battery)).setText("Battery: " + valueOf(mPet.getBattery()));
            ((TextView) findViewById(R.id.tv_last_seen)).setText("Last seen: " + valueOf(mPet.getLastSeen()));
        }
        // showStatus(null) fills the three status rows with N/A, so they show that while the
        // request runs or after it fails.
        showStatus(null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (mPet == null) return;
        showLoading(mContext, getString(R.string.Loading));
        DataSource.getInstance().getDeviceStatus(this, mPet.getId(), new DataCallback<GetDeviceStatusResponse>() {
            @Override
            public void onSuccess(GetDeviceStatusResponse response) {
                dismissLoadingDialog();
                showStatus(response);
            }

            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
                // On error the N/A status rows stay as they are.
                showToast(R.string.no_internet_connections);
            }
        });
    }

    private void showStatus(GetDeviceStatusResponse status) {
        // A null response or a null field gives N/A, e.g. a null lastSync shows "Last sync: N/A".
        mTvDataUploading.setText("Data uploading: " + valueOf(status == null ? null : status.getDataUploading()));
        mTvLastSync.setText("Last sync: " + valueOf(status == null ? null : status.getLastSync()));
        mTvLastDataReceived.setText(getString(R.string.last_data_received, valueOf(status == null ? null : status.getLastDataReceived())));
    }

    /** Blank or "null" shows as N/A. */
    private static String valueOf(String value) {
        // Example: "null" and "NULL" both show N/A, while a value such as "85%" is shown
        // unchanged.
        return StringUtil.isBlank(value) || value.equalsIgnoreCase("null") ? "N/A" : value;
    }
}
