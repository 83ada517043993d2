/*
 * Lets the client change the account email. The current email is prefilled, and Save checks the
 * three fields before sending ChangeEmailApi with the client id. The reply arrives through
 * requestApiFinishListener, with the activity's handler attached to the request, and decides
 * whether the screen closes or shows the server's message. Cancel closes without a request.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.ChangeEmailApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.StringUtil;

/**
 * 描述	      修改邮箱

 */

public class MoreEditEmailActivity extends BaseActivity {

    private EditText etEnterEmail, etEnterNewEmail, etConfirmNewEmail;
    private TextView tvSave, tvCancel;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_edit_email);

        // The warning is only a toast; the screen still opens, and Save checks the network again
        // before sending.
        if (!NetworkUtil.hasNetwork(mContext)) {
            showToast(R.string.no_internet_connections);
            // Your NetWork is Disabled......
        }
    }

    @Override
    protected void initView() {


        setNavTitle(getString(R.string.edit_email));
        initBackInvisible(getString(R.string.account));
        mNavImgAvatar.setVisibility(View.GONE);

        etEnterEmail = (EditText) findViewById(R.id.et_enter_email);
        etEnterNewEmail = (EditText) findViewById(R.id.et_enter_new_email);
        etConfirmNewEmail = (EditText) findViewById(R.id.et_confirm_new_email);

        // The old-email field starts with the stored client email, so it passes the first check
        // unless the user clears it.
        etEnterEmail.setText(DataMgr.getmClient().getEmail());

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == tvSave.getId()) {
            // Checks run in order and stop at the first failure with a toast: old email, new
            // email, confirmation, then a match after trimming. A mismatch shows the same message
            // as an empty confirmation.
            if (StringUtil.isEmpty(etEnterEmail.getText().toString().trim())) {
                showToast(getString(R.string.please_enter_old_email));
                return;
            }
            if (StringUtil.isEmpty(etEnterNewEmail.getText().toString().trim())) {
                showToast(getString(R.string.please_enter_new_email));
                return;
            }
            if (StringUtil.isEmpty(etConfirmNewEmail.getText().toString().trim())) {
                showToast(getString(R.string.please_enter_new_email_again));
                return;
            }
            if (!etEnterNewEmail.getText().toString().trim().equals(etConfirmNewEmail.getText().toString().trim())) {
                showToast(getString(R.string.please_enter_new_email_again));
                return;
            }
            // The loading dialog is shown before the network check, so the offline branch below
            // has to dismiss it.
            showLoading(mContext, getString(R.string.Loading));
            if (NetworkUtil.hasNetwork(mContext)) {
                // Only the confirm field's value is sent. It has been checked to match the new
                // email field; the old email field is checked for content only.
                ChangeEmailApi api = new ChangeEmailApi(String
                        .valueOf(DataMgr.loginResultBean.getClientID()), etConfirmNewEmail.getText().toString().trim());
                api.handler = handler;
                api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                    @Override
                    public void onFinish(ResponseBean obj, String methodName) {
                        // Only response code 200 is acted on. Key "true" closes the screen, and
                        // key "false" dismisses the dialog and shows the server's text from the
                        // bean's value.
                        if (obj.responseCode == 200) {
                            ForgetPasswordBean bean = (ForgetPasswordBean) obj.object;
                            if (bean.getKey().equals("true")) {
                                showToast(R.string.email_change_success);
                                finish();
                                overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

                            } else if (bean.getKey().equals("false")) {
                                dismissLoadingDialog();
                                showToast(bean.getValue());
                            }
                        }
                    }
                };
                api.sendRequest();

            } else {
                showToast(R.string.no_internet_connections);
                dismissLoadingDialog();
            }
        } else if (v.getId() == tvCancel.getId()) {
            finish();
            overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
        }
    }

    @Override
    public void finish() {
        // Every call to finish plays the left-to-right exit slide.
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
