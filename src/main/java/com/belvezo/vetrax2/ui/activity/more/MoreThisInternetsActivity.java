/*
 * Shows a network screen titled The Internet, with a back label of Gateway; both are fixed text
 * rather than string resources. initView binds the forget-network and renew-lease rows and
 * registers this activity as their listener. onClick passes each tap to the base handler first and
 * then matches the view id against the two rows. Closing slides left to right through the finish
 * override.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;

public class MoreThisInternetsActivity extends BaseActivity {

    private LinearLayout linForgetThisNetwork, linRenewLease;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_this_internets);
    }

    @Override
    protected void initView() {

        setNavTitle("The Internet");
        initBackInvisible("Gateway");
        mNavImgAvatar.setVisibility(View.GONE);

        linForgetThisNetwork = (LinearLayout) findViewById(R.id.lin_forget_this_network);
        linForgetThisNetwork.setOnClickListener(this);
        linRenewLease = (LinearLayout) findViewById(R.id.lin_renew_lease);
        linRenewLease.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == linForgetThisNetwork.getId()) {

        } else if (id == linRenewLease.getId()) {

        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
