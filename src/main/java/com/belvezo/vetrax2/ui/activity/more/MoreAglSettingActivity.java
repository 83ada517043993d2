/*
 * Reads the pet name and device number before the layout is set, then builds a SensorLink whose
 * listener rewrites the status line, and connects in initData. connect() asks
 * SensorLink.checkReady first; results under REQUEST_BLE, whether from an activity or a permission
 * request, call connect again. Sync, erase and restore each open a confirmation dialog, and only
 * its OK reaches send(). send() writes only while the link state is 2 and reports the write result
 * in a toast. The link is closed in onDestroy.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity.SensorLink;
import com.belvezo.vetrax2.ui.dialog.CustomEraseRestoreDialog;
import com.belvezo.vetrax2.ui.dialog.PromptWriteCommandDialog;
import com.belvezo.vetrax2.utils.PreferenceHelper;

import org.json.JSONArray;

import java.util.UUID;

/**
 * Settings of the sensor of the pet it is given (intent_pet_name, intent_device_no,
 * intent_firmware): its Wi-Fi networks, and over Bluetooth LE a sync, an erase of its data or a
 * factory restore, each confirmed first.
 */
public class MoreAglSettingActivity extends BaseActivity {

    /**
     * The same code is passed to checkReady and matched in both onActivityResult and
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_BLE = 103;
    /**
     * Read in onCreateView, before initView uses them for the title and the connection.
     */
    private String mPetName, mDeviceNo;
    private TextView mTvLinkStatus;
    /**
     * Created in initView; its state (2 connected, 1 searching, otherwise not connected) drives
     * showLinkStatus and send.
     */
    private SensorLink mLink;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        mPetName = getIntent().getStringExtra(Consts.IntentConsts.INTENT_PET_NAME);
        mDeviceNo = getIntent().getStringExtra(Consts.IntentConsts.INTENT_DEVICE_NO);
        setContentView(R.layout.activity_more_agl_setting);
    }

    @Override
    protected void initView() {
        setNavTitle(mPetName);
        initBackInvisible(getString(R.string.devices));
        mNavImgAvatar.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_device_no)).setText(mDeviceNo);
        ((TextView) findViewById(R.id.tv_firmware)).setText("Firmware: " + getIntent().getStringExtra(Consts.IntentConsts.INTENT_FIRMWARE));
        mTvLinkStatus = (TextView) findViewById(R.id.tv_link_status);
        findViewById(R.id.lin_wifi).setOnClickListener(this);
        findViewById(R.id.lin_sync).setOnClickListener(this);
        findViewById(R.id.lin_erase).setOnClickListener(this);
        findViewById(R.id.lin_restore).setOnClickListener(this);
        // The listener ignores its flag and re-reads getState on the UI thread, since the TextView
        // may only be changed there.
        mLink = new SensorLink(this, new SensorLink.Listener() {
            @Override
            public void onLinkChanged(boolean ready) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLinkStatus();
                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        connect();
    }

    private void connect() {
        // The status is shown even when checkReady refuses, so the text still matches getState.
        if (SensorLink.checkReady(this, REQUEST_BLE)) mLink.connect(mDeviceNo);
        showLinkStatus();
    }

    private void showLinkStatus() {
        int state = mLink.getState();
        mTvLinkStatus.setText(state == 2 ? "Sensor connected" : state == 1 ? "Looking for the sensor…" : "Sensor not connected");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_wifi:
                Intent intent = new Intent(mContext, MoreManageWifiActivity.class);
                intent.putExtra(Consts.IntentConsts.INTENT_PET_NAME, mPetName);
                // Reads the saved "Last_Sync_Ssid" string and passes its first SSID as WIFI_SSID,
                // or null when nothing usable is saved.
                intent.putExtra("WIFI_SSID", firstSsid((String) PreferenceHelper.getFromSharedPreferences("Last_Sync_Ssid", String.class.getName())));
                startActivity(intent);
                overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
                break;
            case R.id.lin_sync:
                // Sync writes CMD_SYNC to the SYNC UUID, while erase and restore go through
                // confirm() to the COMMAND UUID.
                PromptWriteCommandDialog dialog = new PromptWriteCommandDialog(this, "Send a sync command to the sensor now?");
                dialog.setSureListener(new PromptWriteCommandDialog.SureListener() {
                    @Override
                    public void onCheck() {
                        send(SensorLink.SYNC, SensorLink.CMD_SYNC);
                    }
                });
                dialog.show();
                break;
            case R.id.lin_erase:
                confirm(CustomEraseRestoreDialog.ERASE_RESTORE.ERASE_SENSOR, SensorLink.CMD_ERASE);
                break;
            case R.id.lin_restore:
                confirm(CustomEraseRestoreDialog.ERASE_RESTORE.RESTORE_FACTORY, SensorLink.CMD_RESTORE);
                break;
        }
    }

    /** The SSID of the first entry of the saved SSIDList (a JSON list), or null when it has none. */
    private static String firstSsid(String ssidList) {
        try {
            // Expects a list like [{"SSID":"..."}, ...]; an empty list, text that is not JSON or a
            // missing key throws and ends in null.
            return new JSONArray(ssidList).getJSONObject(0).getString("SSID");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The dialog type selects the erase or restore wording; OK writes the given command to the
     * COMMAND UUID.
     */
    private void confirm(CustomEraseRestoreDialog.ERASE_RESTORE type, final String command) {
        new CustomEraseRestoreDialog(this, type, new CustomEraseRestoreDialog.ICallBack() {
            @Override
            public void onOkClick() {
                send(SensorLink.COMMAND, command);
            }
        }).show();
    }

    private void send(UUID uuid, String command) {
        // Without a connection nothing is written; the user is told, a new connection is started
        // and they must tap again.
        if (mLink.getState() != 2) {
            showToast("Sensor not connected");
            connect();
            return;
        }
        // The loading dialog stays until the write callback, which is moved to the UI thread to
        // dismiss it and show the toast.
        showLoading(mContext);
        mLink.send(uuid, command, new SensorLink.WriteCallBack() {
            @Override
            public void done(final boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast(success ? "Sent to the sensor" : "The sensor did not take the command");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BLE && resultCode == RESULT_OK) connect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked before retrying.
        if (requestCode == REQUEST_BLE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) connect();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy() so the link is released while the activity still exists.
        mLink.close();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
