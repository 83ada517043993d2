/*
 * Signup step that writes the chosen Wi-Fi credentials to the sensor and shows progress. initData
 * starts a loading animation, then on a background thread reconnects Bluetooth through
 * CreateAccountActivity if needed before calling connectWifi. If the write succeeds and a user is
 * logged in, the setup is reported to the server; a success state then appears and reveals
 * Continue, which replaces this page with the sensor communication test. If the write fails, the
 * page goes back. isSending blocks back navigation while the write is in progress.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.ResultResponse;
import com.belvezo.vetrax2.api.retrofit.data.UpdateSensorSetupStatusRequest;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ConnectingWifiFragment extends BaseFragment {

    /**
     * True from the start of initData until connectWifi has a result; canBack returns its inverse.
     */
    private boolean isSending;
    Button mBtnContinue;
    TextView mTvTitle;
    ImageView mImvStatus;

    String wifiSSID;
    String wifiPassword;
    String wifiType;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_connecting_wifi);
        // Arguments with ssid, pw and type must be set before this fragment is created; without
        // them getArguments() is null and this line throws.
        wifiSSID = getArguments().getString("ssid");
        wifiPassword = getArguments().getString("pw");
        wifiType = getArguments().getString("type");
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity) getActivity()).setCurrentPage(3);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnContinue = (Button) findViewById(R.id.btn_continue);
        mImvStatus = (ImageView) findViewById(R.id.img_status);
        mBtnContinue.setOnClickListener(this);
        mBtnContinue.setVisibility(View.GONE); // hide until connect success

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isSending = true;
        mImvStatus.setImageResource(R.drawable.ic_loading_dog);
        ((AnimationDrawable) mImvStatus.getDrawable()).start();
        // The work is posted to the view's queue, and the Bluetooth and Wi-Fi calls then run on a
        // new thread, so the UI thread is not blocked while they wait.
        mImvStatus.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!((CreateAccountActivity) getActivity()).isBluetoothConnected()) {
                            ((CreateAccountActivity) getActivity()).reconnectDevice(true, new CreateAccountActivity.IReconnectCallBack() {
                                @Override
                                public void connected() {
                                    connectWifi();
                                }
                            });
                        } else {
                            connectWifi();
                        }

                    }
                }).start();
            }
        });
    }

    /**
     * Called from the worker thread or the reconnect callback, so each outcome posts its view
     * changes through mImvStatus; a false result from the activity stops the animation and goes
     * back to the previous page.
     */
    public void connectWifi() {
        if (((CreateAccountActivity) mActivity).connectWifi(wifiSSID, wifiPassword, wifiType)) {
            // Cleared before the posted UI work runs, so back is allowed again as soon as the
            // write returns.
            isSending = false;
            mImvStatus.post(new Runnable() {
                @Override
                public void run() {
                    //if connect wifi success and logged in, report the setup status
                    if (DataMgr.loginResultBean != null) {
                        updateStatus();
                    } else {
                        ((AnimationDrawable) mImvStatus.getDrawable()).stop();
                        mImvStatus.setImageResource(R.mipmap.ic_success);
                        mTvTitle.setText(getString(R.string.wifi_credentials_saved));
                        mBtnContinue.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else {
            mImvStatus.post(new Runnable() {
                @Override
                public void run() {
                    isSending = false;
                    // The check avoids a cast failure if the image no longer holds the loading
                    // animation.
                    if (mImvStatus != null && mImvStatus.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) mImvStatus.getDrawable()).stop();
                    }
                    mActivity.onBackPressed();
                }
            });
        }
    }


    private void updateStatus() {
        List<UpdateSensorSetupStatusRequest.WiFiInfo> wiFiInfos = new ArrayList<>();
        wiFiInfos.add(new UpdateSensorSetupStatusRequest.WiFiInfo(wifiSSID, wifiType));
        // The request carries the client id, the pet id (or 0 when no pet is set), a fixed status
        // text and a one-item list holding the SSID and security type; the password is not sent.
        UpdateSensorSetupStatusRequest request =
                new UpdateSensorSetupStatusRequest(DataMgr.loginResultBean.getClientID(), ((CreateAccountActivity) getActivity()).getPet() == null ? 0L : ((CreateAccountActivity) getActivity()).getPet().getId(), "SSID/pw written to sensor", wiFiInfos);

        DataSource.getInstance().updateSensorSetupStatus(((BaseActivity) getActivity()), request, new DataCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse response) {
                // The cast can fail if the image no longer holds the animation, so that case is
                // ignored and the success icon is set regardless.
                try {
                    ((AnimationDrawable) mImvStatus.getDrawable()).stop();
                } catch (ClassCastException e) {

                }
                mImvStatus.setImageResource(R.mipmap.ic_success);
                mTvTitle.setText(mActivity.getString(R.string.wifi_credentials_saved));
                mBtnContinue.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable t) {
                ((BaseActivity) getActivity()).showAlert(R.string.no_internet_connections);
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                // The activity is read before popping, because getActivity() can return null once
                // popBackStackImmediate has removed this fragment; the test page is then added in
                // its place.
                CreateAccountActivity activity = (CreateAccountActivity) getActivity();
                getFragmentManager().popBackStackImmediate();
                activity.addFragment(new TestSensorCommunicationFragment());
                break;
        }
    }

    @Override
    public boolean canBack() {
        return !isSending;
    }
}
