/*
 * Shows a device screen for the client's first pet as a single card built by MoreDeviceAglView,
 * first from cached patient rows and again when the server's patient list arrives. Each successful
 * fetch writes the patients to the local database and calls loadData, which rebuilds the card.
 * Tapping the card's info control opens MoreAglSettingActivity. When Bluetooth is off it first
 * asks the user to turn it on, and onActivityResult completes that path. onResume fetches sensor
 * setup status to decide whether the connect-sensor button appears, and the gateway row, which
 * loadData hides, opens MoreGatewayActivity when clicked.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.GetSensorSetupStatusResponse;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.view.MoreDeviceAglView;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreDeviceActivity extends BaseActivity {


    private LinearLayout linAglControl, linGateway;
    /**
     * The pet shown on the card. It stays null until loadData finds a non-empty list, and onResume
     * uses that null to choose between its two requests.
     */
    private PatientBean mPet;
    /**
     * Comes first from the local table and is later replaced by each fetched list; only its first
     * element is ever displayed.
     */
    private List<PatientBean> mPetList;
    private String pName;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_device);
    }

    @Override
    protected void initView() {
        // Cached rows give loadData something to show before the network fetch returns.
        mPetList = PetParentDB.PatientGetAll(DataMgr.getmClient().getId());
        setNavTitle(getString(R.string.devices));
        initBackInvisible(getString(R.string.more_title));
        mNavImgAvatar.setVisibility(View.GONE);

        linAglControl = (LinearLayout) findViewById(R.id.lin_agl_control);
        mBtnConnectSensor = findViewById(R.id.btn_connect_sensor);
        linGateway = (LinearLayout) findViewById(R.id.lin_gateway);

        linGateway.setOnClickListener(this);
        mBtnConnectSensor.setOnClickListener(this);
        // A successful fetch replaces mPetList and rebuilds the card.
        doGetPatientsInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        // Clearing first keeps a single card when loadData runs again after a fetch; with an empty
        // list the container simply stays empty.
        linAglControl.removeAllViews();
        linGateway.setVisibility(View.GONE);
        if (mPetList.size() > 0) {
            mPet = mPetList.get(0);

            moreDeviceAglView = new MoreDeviceAglView(mContext);

            String p_name = mPet.getDeviceNumber();

            // Longer device numbers are shortened to their last six characters without dashes
            if (p_name != null && p_name.length() > 7) {
                p_name = p_name.replace("-", "");
                // Example: "AB-12-34-56" has 11 characters, becomes "AB123456" and then "123456";
                // "AB-1234" has only 7 and is shown as is.
                p_name = p_name.substring(p_name.length() - 6);
            }
            Log.e("dev_tag", "p_name is " + p_name);
            moreDeviceAglView.setOnInfoListener(new MoreDeviceAglView.OnAglInfo() {
                @Override
                public void onInfo() {
                    // A pet with a blank device number ignores the tap.
                    if (mPet == null || !StringUtil.isNotBlank(mPet.getDeviceNumber())) {
                        return;
                    }
                    final BluetoothManager bt_manager =
                            (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    BluetoothAdapter bluetoothAdapter = bt_manager.getAdapter();
                    // A missing adapter is treated like a disabled one: the system enable dialog
                    // starts with request code 1, and onActivityResult opens the settings screen
                    // once the user agrees.
                    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                        Intent bti = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        MoreDeviceActivity.this.startActivityForResult(bti, 1);
                        return;
                    }
                    // The settings screen gets the pet both as separate name, device number and
                    // firmware extras and as the whole PatientBean.
                    Intent intent = new Intent(mContext, MoreAglSettingActivity.class);
                    intent.putExtra("intent_pet_name", mPet.getName());
                    intent.putExtra("intent_device_no", mPet.getDeviceNumber());
                    intent.putExtra("intent_firmware", mPet.getFirmware());
                    intent.putExtra("pet", mPet);
                    startActivity(intent);
                    overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);


                }
            });

            // The last-data-received text comes from HomeActivity's stored device status and falls
            // back to "N/A" when none is held.
            linAglControl.addView(moreDeviceAglView.getView(p_name, mPet.getPicture(), mPet.getLastSeen(), mPet.getBattery(), HomeActivity.getDeviceStatusResponse() != null ? HomeActivity.getDeviceStatusResponse().getLastDataReceived() : "N/A"));
        }
    }

    private MoreDeviceAglView moreDeviceAglView;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Request code 1 is used by both the Bluetooth enable request and the connect-sensor
        // launch in onClick, so an OK result from either opens the settings screen for mPet.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent(mContext, MoreAglSettingActivity.class);
            intent.putExtra("intent_pet_name", mPet.getName());
            intent.putExtra("intent_device_no", mPet.getDeviceNumber());
            intent.putExtra("intent_firmware", mPet.getFirmware());
            intent.putExtra("pet", mPet);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_gateway:
                Intent intent = new Intent(this, MoreGatewayActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.btn_connect_sensor:

                // The shared login bean carries the pet's device number into
                // CreateAccountActivity, which is opened in settings mode with the pet attached.
                DataMgr.loginResultBean.setDeviceNumber(mPet.getDeviceNumber());
                Intent intent0 = new Intent(this, CreateAccountActivity.class);
                intent0.putExtra("is_from_settings", true);
                intent0.putExtra("pet", mPet);
                startActivityForResult(intent0, 1);



                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A shown pet gets a fresh sensor setup status; with no pet yet, the patient list is
        // fetched again so loadData can pick one.
        if (mPet != null) {
            doGetSensorSetupStatus(mPet.getId());
        }
        if (mPet == null) {
            doGetPatientsInfo();
        }

    }

    private View mBtnConnectSensor;
    private GetSensorSetupStatusResponse mGetSensorSetupStatusResponse;

    /**
     * 获取宠物信息
     */
    private void doGetPatientsInfo() {
        // On error only the dialog is dismissed, so the cached list stays on screen.
        showLoading(mContext, getString(R.string.Loading));
        DataSource.getInstance().getPatients(this, DataMgr.loginResultBean.getClientID(), new DataCallback<ArrayList<PatientBean>>() {
            @Override
            public void onSuccess(ArrayList<PatientBean> response) {
                dismissLoadingDialog();
                for (PatientBean patientBean : response) {
                    // Each patient is stamped with the logged-in client id before it is written to
                    // the local table.
                    patientBean.setClentId(DataMgr.loginResultBean.getClientID());
                    PetParentDB.PatientInsert(patientBean);
                    List<TrendsFavoritesBean> mList = PetParentDB.TrendsFavoritesAllByPatientId(patientBean.getId());
                    // Patients with no trends-favorite rows get seven, one for each task id from 1
                    // through 7, all inserted with the values 2 and 0. Patients that already have
                    // rows are left alone, so repeated fetches add no duplicates.
                    if (mList.size() <= 0) {
                        for (int taskId = 1; taskId < 8; taskId++) {
                            PetParentDB.TrendsFavoritesInsert(taskId, patientBean.getId(), 2, 0);
                        }
                    }

                }
                mPetList = response;
                loadData();
            }

            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取SensorSetupStatus
     */
    private void doGetSensorSetupStatus(long id) {
        // The button is hidden before the request and shown again only when the status reads
        // "Awaiting setup" in any letter case, so an error leaves it hidden.
        mBtnConnectSensor.setVisibility(View.GONE);
        DataSource.getInstance().getSensorSetupStatus(this, DataMgr.loginResultBean.getClientID(), id, new DataCallback<GetSensorSetupStatusResponse>() {
            @Override
            public void onSuccess(GetSensorSetupStatusResponse response) {
                mGetSensorSetupStatusResponse = response;
                try {
                    // A non-empty SSID list is trimmed and kept under "Last_Sync_Ssid". A failure
                    // while saving is printed, and the status check below still runs.
                    if (response.getSSIDList() != null && response.getSSIDList().length() > 0) {
                        PreferenceHelper.saveToSharedPreferences("Last_Sync_Ssid", response.getSSIDList().trim());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }


                if (mGetSensorSetupStatusResponse.getSetupStatus().equalsIgnoreCase("Awaiting setup")) {
                    mBtnConnectSensor.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissLoadingDialog();
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
        // Every call to finish plays the left-to-right exit slide.
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
