package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;

/**
 * The client's name, email and phone; each row opens its edit screen, the last one the password
 * change. The values are read again whenever the screen comes back.
 */
public class MoreAccountActivity extends BaseActivity {

    private TextView mTvName, mTvEmail, mTvPhone;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_account);
    }

    @Override
    protected void initView() {
        setNavTitle(getString(R.string.account));
        initBackInvisible(getString(R.string.more_title));
        mNavImgAvatar.setVisibility(View.GONE);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvEmail = (TextView) findViewById(R.id.tv_email);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.lin_name).setOnClickListener(this);
        findViewById(R.id.lin_email).setOnClickListener(this);
        findViewById(R.id.lin_phone).setOnClickListener(this);
        findViewById(R.id.lin_change_pwd).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClientBean client = DataMgr.getmClient();
        if (client != null) {
            mTvName.setText(client.getClientName());
            mTvEmail.setText(client.getEmail());
            mTvPhone.setText(client.getPhoneNumber());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Class<?> target;
        switch (v.getId()) {
            case R.id.lin_name:
                target = MoreEditNameActivity.class;
                break;
            case R.id.lin_email:
                target = MoreEditEmailActivity.class;
                break;
            case R.id.lin_phone:
                target = MoreEditPhoneNumberActivity.class;
                break;
            case R.id.lin_change_pwd:
                target = MoreChangePwdActivity.class;
                break;
            default:
                return;
        }
        startActivity(new Intent(mContext, target));
        overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
