/*
 * Fills the name, email and phone fields from the client cached in DataMgr as soon as the screen
 * resumes. When logged in and online, it then requests GetClientInfo and overwrites both the cache
 * and the fields with a valid reply. Because this runs in onResume, changes made on the edit
 * screens show on return. The edit screens open with a right-to-left slide, and finish slides the
 * other way.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.GetClientInfoApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.NetworkUtil;

/**
 * The client's name, email and phone; each row opens its edit screen, the last one the password
 * change. The values are read again from the backend (GetClientInfo) whenever the screen comes back.
 */
public class MoreAccountActivity extends BaseActivity {

    /**
     * Written only by show(), first from the cached client and then from the server's reply.
     */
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

    /**
     * Left empty because loading happens in onResume, so it repeats every time the screen returns.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached values go in first so the fields are not blank while the request runs; a null
        // cached client leaves them unchanged.
        show(DataMgr.getmClient());
        // Without a login or a network only the cached values are shown, and no request is sent.
        if (DataMgr.loginResultBean == null || !NetworkUtil.hasNetwork(mContext)) return;
        GetClientInfoApi api = new GetClientInfoApi();
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                ClientBean client = (ClientBean) obj.object;
                // A 200 reply whose client id is 0 is ignored, so the cache and the fields keep
                // their previous values.
                if (obj.responseCode == 200 && client.getId() != 0) {
                    // Writing the reply to DataMgr lets other screens that read getmClient see the
                    // fresh values.
                    DataMgr.setmClient(client);
                    show(client);
                }
            }
        };
        api.sendRequest();
    }

    private void show(ClientBean client) {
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
            // Any other view id starts nothing and skips the transition.
            default:
                return;
        }
        startActivity(new Intent(mContext, target));
        // The slide runs right to left on opening; finish() plays the reverse.
        overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
