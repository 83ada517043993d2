/*
 * Signup step where the user enters the Wi-Fi name and password to send to the sensor. The name is
 * prefilled from the phone's current Wi-Fi connection. If the arguments carry a non-empty
 * password, the passed SSID and password replace the prefilled values. On Continue, the trimmed
 * values and a derived security type go to CreateAccountActivity.startGotoEnd. canBack returns
 * false, so back does not leave this page.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.StringUtil;

public class ConnectWifiFragment extends BaseFragment {
    private EditText mEdtWifiName;
    private EditText mEdtPassword;
    private ImageView mImgCheckbox;

    /**
     * Optional values read from the arguments under ssid, pw and type; initView uses them to
     * prefill the fields.
     */
    String wifiSSID;
    String wifiPassword;
    String wifiType;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_connect_wifi);
        if (getArguments() != null) {
            wifiSSID = getArguments().getString("ssid");
            wifiPassword = getArguments().getString("pw");
            wifiType = getArguments().getString("type");
        }
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity) getActivity()).setCurrentPage(3);
        mEdtWifiName = ((EditText) findViewById(R.id.edt_wifi_name));
        mEdtPassword = ((EditText) findViewById(R.id.edt_password));
        mImgCheckbox = (ImageView) findViewById(R.id.checkbox);

        findViewById(R.id.btn_continue).setOnClickListener(this);
        findViewById(R.id.layout_checkbox).setOnClickListener(this);


        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        if (NetworkUtil.isWifiConnected(getActivity())) {
            if (StringUtil.isNotBlank(wifiInfo.getSSID())) {
                // Android reports a text SSID wrapped in double quotes, so a quoted Home is shown
                // as Home; other values are shown exactly as reported.
                if (wifiInfo.getSSID().startsWith("\"") && wifiInfo.getSSID().endsWith("\"")) {
                    mEdtWifiName.setText(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));
                } else {
                    mEdtWifiName.setText(wifiInfo.getSSID());
                }
            } else {
                mEdtWifiName.setText("");
            }


        }

        // Passed credentials take priority over the detected network name, but only when the
        // passed password is non-empty.
        if (wifiPassword != null && wifiPassword.length() > 0) {
            mEdtWifiName.setText(wifiSSID);
            mEdtPassword.setText(wifiPassword.trim());
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                // Only the name is required; an empty password is allowed and becomes an open
                // network.
                if (mEdtWifiName.getText().toString().trim().length() == 0) {
                    showAlert(getString(R.string.mgs_wifi_name_required));
                    return;
                }
                ((BaseActivity) getActivity()).hideKeyboard();
                Bundle data = new Bundle();
                data.putString("ssid", mEdtWifiName.getText().toString().trim());
                data.putString("pw", mEdtPassword.getText().toString().trim());
                // An empty password gives Open Network; otherwise the checkbox picks WEP when
                // selected and WPA/WPA2 when not.
                data.putString("type", mEdtPassword.getText().toString().trim().length() == 0 ? "Open Network" : mImgCheckbox.isSelected() ? "WEP" : "WPA/WPA2");
                ((CreateAccountActivity) getActivity()).startGotoEnd(data);
                break;
            case R.id.layout_checkbox:
                // The checkbox state lives only in the image's selected flag, which Continue reads
                // back when it builds the type.
                mImgCheckbox.setSelected(!mImgCheckbox.isSelected());
                break;
        }
    }


    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public boolean canBack() {
        return false;
    }

}
