/*
 * onClick runs the checks in a fixed order, and the first one that fails shows its alert and
 * stops. When all pass, the old and the new password are each encrypted and changePassword sends
 * them with the logged-in client's id. On success the encrypted new password replaces the one in
 * DataMgr.loginResultBean and in the "login_pwd" preference, then the screen closes. Other replies
 * alert and leave the screen open.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.ChangePasswordApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.DESEUtils;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

/**
 * Changes the password (ChangePassword): the new one follows the sign-up rules (8 or more
 * characters, not on the blacklist, confirmed). Both go 3DES-encrypted, as at login, and the
 * saved login takes the new one.
 */
public class MoreChangePwdActivity extends BaseActivity {

    private EditText mEtOld, mEtNew, mEtConfirm;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_change_pwd);
    }

    @Override
    protected void initView() {
        setNavTitle("Change Password");
        initBackInvisible(getString(R.string.account));
        mNavImgAvatar.setVisibility(View.GONE);
        mEtOld = (EditText) findViewById(R.id.et_old_password);
        mEtNew = (EditText) findViewById(R.id.et_new_password);
        mEtConfirm = (EditText) findViewById(R.id.et_confirm_password);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_cancel) {
            finish();
            return;
        }
        // Clicks on any other view do nothing.
        if (v.getId() != R.id.tv_save) return;
        String oldPassword = mEtOld.getText().toString();
        String password = mEtNew.getText().toString();
        // Order matters: with new "abc" and a mismatched confirm, only password_less_than_8 shows.
        // The old password is checked only by StringUtil.isEmpty, and the new one is not trimmed,
        // so spaces count toward the 8.
        if (StringUtil.isEmpty(oldPassword)) {
            showAlert(R.string.please_enter_password);
        } else if (password.length() < 8) {
            showAlert(R.string.password_less_than_8);
        } else if (StringUtil.isBlackPasswords(this, password)) {
            showAlert(R.string.password_match_blacklist);
        } else if (!mEtConfirm.getText().toString().equals(password)) {
            showAlert(R.string.msg_confirm_does_not_match);
        } else if (!NetworkUtil.hasNetwork(this)) {
            showAlert(R.string.no_internet_connections);
        } else {
            try {
                // If encryption throws, the trace is printed and nothing is sent; the user gets no
                // message.
                changePassword(DESEUtils.encryptThreeDESECB(oldPassword, "PLACEHOLDER_3DES_KEY_24B"),
                        DESEUtils.encryptThreeDESECB(password, "PLACEHOLDER_3DES_KEY_24B"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both arguments arrive already encrypted; password is final because the reply listener stores
     * it.
     */
    private void changePassword(String oldPassword, final String password) {
        showLoading(mContext, getString(R.string.Loading));
        // Needs DataMgr.loginResultBean to be set, since the client id is taken from it.
        ChangePasswordApi api = new ChangePasswordApi(String.valueOf(DataMgr.loginResultBean.getClientID()), oldPassword, password);
        api.handler = handler;
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
                // The loading dialog is closed before checking the reply, so every branch leaves
                // it dismissed.
                dismissLoadingDialog();
                ForgetPasswordBean bean = (ForgetPasswordBean) obj.object;
                // Success needs both HTTP 200 and a bean key of exactly "true".
                if (obj.responseCode == 200 && "true".equals(bean.getKey())) {
                    // The stored value is the encrypted form, the same one just sent.
                    DataMgr.loginResultBean.setPassword(password);
                    PreferenceHelper.saveToSharedPreferences("login_pwd", password);
                    showToast("Password changed");
                    finish();
                } else if (obj.responseCode == 200) {
                    // A 200 that is not a success shows the server's message, or password_error
                    // when that message is blank.
                    showAlert(StringUtil.isNotBlank(bean.getValue()) ? bean.getValue() : getString(R.string.password_error));
                } else {
                    showAlert(R.string.cannot_connect_to_server);
                }
            }
        };
        api.sendRequest();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
