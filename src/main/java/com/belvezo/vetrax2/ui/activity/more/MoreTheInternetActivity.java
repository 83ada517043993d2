/*
 * Shows details for one network, whose name arrives in the intent_network_name extra and becomes
 * the navigation title. The forget row closes this screen. The update-password row opens
 * MoreUpdateWifiPasswordActivity with a right-to-left slide. Closing slides left to right through
 * the finish override.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;

public class MoreTheInternetActivity extends BaseActivity {

    private LinearLayout linForgetThisInternet, linUpdateWifiPassword;

    private TextView tvIpAddress;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_the_internet);
    }

    @Override
    protected void initView() {
        Intent lInt = getIntent();
        String petName = lInt.getStringExtra("intent_network_name");

        setNavTitle(petName);
        initBackInvisible(getString(R.string.wifi));
        mNavImgAvatar.setVisibility(View.GONE);

        linForgetThisInternet = (LinearLayout) findViewById(R.id.lin_forget_this_internet);
        tvIpAddress = (TextView) findViewById(R.id.tv_ip_address);
        linUpdateWifiPassword = (LinearLayout) findViewById(R.id.lin_update_wifi_password);

        linForgetThisInternet.setOnClickListener(this);
        linUpdateWifiPassword.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

        // This onClick does not forward to the base handler, so only the two rows matched below
        // react here.
        int id = v.getId();

        if (id == linForgetThisInternet.getId()) {
            // The forget row only closes the screen here; finish() below already adds the
            // left-to-right transition.
            finish();
            overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
        } else if (id == linUpdateWifiPassword.getId()) {
            Intent loIntent = new Intent(mContext, MoreUpdateWifiPasswordActivity.class);
            startActivity(loIntent);
            overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
