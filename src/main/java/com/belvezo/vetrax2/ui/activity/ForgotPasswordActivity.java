/*
 * First step of the password reset. The user enters an email, the activity asks the server to send
 * a verification code, and on a true reply it opens ForgotPasswordVerifyCodeActivity with request
 * code 2001. When that activity comes back with RESULT_OK, this one shows the wrong-code alert.
 * The loading dialog opens before each request and is dismissed on every outcome.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.SendEmailVerificationCodeApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.utils.NetworkUtil;

/**
 * 
 * Content: Forgot password page
 *
 */
public class ForgotPasswordActivity extends BaseActivity {
	EditText mEdtEmail;
	TextView mTvErrorMessage;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgot_password);
	}

	@Override
	protected void initView() {
		mEdtEmail = (EditText) findViewById(R.id.edt_email);
		mTvErrorMessage = (TextView) findViewById(R.id.tv_error_message);

		DataMgr.isActive = true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onBack(View v) {
		finish();
	}

	public void onForgot(View v) {
		// An empty field is ignored silently, and the email format is not checked here.
		if (mEdtEmail.getText().length() > 0) {
			doForgot(mEdtEmail.getText().toString());
		}
	}

	private void doForgot(final String email) {
		// The dialog is shown before the network check, so the offline branch below must dismiss
		// it itself.
		showLoading(mContext, getString(R.string.Loading));
		if (NetworkUtil.hasNetwork(ForgotPasswordActivity.this)) {
			BaseApi api = new SendEmailVerificationCodeApi(email);
			api.handler = handler;
			api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
				@Override
				public void onFinish(ResponseBean obj, String methodName) {
					dismissLoadingDialog();
					// A non-200 code and a null or false result both give the same alert text.
					if (obj.responseCode == 200) {
						if (obj.object != null && (Boolean) obj.object) {
							Intent intent = new Intent(
									ForgotPasswordActivity.this,
									ForgotPasswordVerifyCodeActivity.class);
							intent.putExtra("email", email);

							overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
							// Request code 2001 is matched in onActivityResult.
							startActivityForResult(new Intent(intent), 2001);
						} else
							showAlert(getString(R.string.forgot_password_response_3));
					} else
						showAlert(getString(R.string.forgot_password_response_3));

				}
			};
			api.sendRequest();
		} else {
			showAlert(getString(R.string.no_internet_connections));
			dismissLoadingDialog();
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (2001 == requestCode) {
			// The verify-code activity sets RESULT_OK only when it gives up after its third wrong
			// code; leaving it with back yields RESULT_CANCELED and no alert.
			if (resultCode == RESULT_OK) {
				showAlert(getString(R.string.wrong_verification_code));
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in,
				R.anim.trans_left_to_right_out);
	}
}
