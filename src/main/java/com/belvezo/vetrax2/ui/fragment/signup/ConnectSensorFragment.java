/*
 * Signup step that shows a sensor animation and, on Continue, asks the server for the client's
 * device info to decide how to begin sensor detection. The last entry in the returned list is
 * taken, and its firmware string is read as a number after its dots are removed. On Android 8 or
 * newer, a value under 158 opens a dialog that offers either to continue anyway or to open an
 * update page in a browser. Otherwise detection starts directly through the hosting
 * CreateAccountActivity. The fragment must be hosted by CreateAccountActivity, because it casts
 * getActivity() to that class.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.DeviceInfo;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.dialog.CustomBluetoothErrorDialog;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ConnectSensorFragment extends BaseFragment {

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_connect_sensor);

    }

    @Override
    protected void initView() {

        ((CreateAccountActivity) getActivity()).setCurrentPage(2);
        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        // Focus is placed on the title rather than on an input field, and the keyboard is then
        // hidden.
        TextView TvTitle = (TextView)findViewById(R.id.title);
        TvTitle.requestFocus();
        findViewById(R.id.btn_continue).setOnClickListener(this);
        ((BaseActivity)getActivity()).hideKeyboard();

        ImageView imageView = (ImageView)findViewById(R.id.gv_charging);
        // Glide plays the sensor GIF using the application context, so the load follows the
        // application lifecycle rather than this fragment's.
        Glide.with(AppContext.getInstance()).asGif().load(R.drawable.gif_sensor).into(imageView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            switch (v.getId()) {
                case R.id.btn_continue:

                    // Without a network this click returns before any request is sent.
                    if (!NetworkUtil.hasNetwork(mContext)) return;

                    // The id from the current login is used; the code falls back to the one saved
                    // in preferences when there is no login result or its id is 0.
                    Integer clientID = 0;
                    if (DataMgr.loginResultBean != null && DataMgr.loginResultBean.getClientID() != 0)   {
                        clientID = DataMgr.loginResultBean.getClientID();
                    }else {
                        clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
                    }

                    DataSource.getInstance().GetDeviceInfo((CreateAccountActivity) getActivity(), clientID, new DataCallback<ArrayList<DeviceInfo>>() {
                        @Override
                        public void onSuccess(ArrayList<DeviceInfo> response) {
                            float fFw = 0f;
                            if(response.size() > 0){
                                // Only the last device in the response is checked; an empty
                                // response leaves the page unchanged, with no dialog and no
                                // detection.
                                DeviceInfo mDeviceInfo = response.get(response.size() - 1);
                                try{
                                    // Removing the dots turns "1.5.8" into 158 and "1.5.7" into
                                    // 157; if parsing fails, fFw stays 0 and so counts as older
                                    // firmware.
                                    fFw = Float.valueOf(mDeviceInfo.getFirmware().replace(".",""));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // older firmware on Android 8+ needs an update before detecting the sensor
                                if(fFw < 158.0f &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                    // Both dialog paths let the user go on: Goto starts detection
                                    // anyway, and More opens the lowercased Consts.UpdateFirmware
                                    // address through a browser chooser.
                                    new CustomBluetoothErrorDialog(ConnectSensorFragment.this.getActivity(), new CustomBluetoothErrorDialog.ICallBack() {
                                        @Override
                                        public void onGotoClick() {
                                            ((CreateAccountActivity) getActivity()).startDetectSensor();
                                        }
                                        @Override
                                        public void onMoreClick() {
                                            Intent intent= new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(Consts.UpdateFirmware.toLowerCase());
                                            intent.setData(content_url);
                                            startActivity(Intent.createChooser(intent,"Please select your browser"));
                                        }
                                    }).show();
                                }else {
                                    ((CreateAccountActivity) getActivity()).startDetectSensor();
                                }
                            }
                        }
                        @Override
                        public void onError(Throwable t) {
                            // On error only the loading dialog is dismissed; the user stays on
                            // this page and can tap Continue again.
                            dismissLoadingDialog();
                        }
                    });
                    break;
            }
        }catch (Exception e){
            // Any exception while handling the click, such as a failed cast of the host activity,
            // is only logged.
            e.printStackTrace();
        }

    }

}
