/*
 * Returns the trimmed SSID typed by the user with RESULT_OK. An empty name raises an alert and the
 * screen stays open. Cancel closes the screen without a result, and every close slides out left to
 * right.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;

/**
 * Asks for a Wi-Fi network name and returns it as the "wifi_ssid" extra with RESULT_OK.
 */
public class MoreAddNewWiFiActivity extends BaseActivity {

    private EditText mEtSsid;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_add_new_wifi);
    }

    @Override
    protected void initView() {
        setNavTitle(getString(R.string.wifi));
        initBackInvisible(getString(R.string.manager_wifi_title));
        mNavImgAvatar.setVisibility(View.GONE);
        mEtSsid = (EditText) findViewById(R.id.et_wifi_ssid);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_save) {
            // Trimming makes a name of only spaces count as empty, e.g. "   " becomes "" and is
            // refused.
            String ssid = mEtSsid.getText().toString().trim();
            if (ssid.length() == 0) {
                showAlert(R.string.mgs_wifi_name_required);
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("wifi_ssid", ssid));
            finish();
        } else if (v.getId() == R.id.tv_cancel) {
            // No setResult here, so the caller gets Android's default RESULT_CANCELED with no
            // data.
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so the exit uses the slide instead of the default transition.
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
