/*
 * Final step of the password reset. It takes the email and code from the verify-code step, checks
 * the new password locally, encrypts it with Triple DES, and sends email, code and encrypted
 * password to the server. On a reply with a non-zero client id and a token, it stores the login
 * details in shared preferences and restarts the task at DataSyncActivity.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.SetClientPasswordBySMSCodeApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.utils.DESEUtils;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

/**
 * 
 * Content: create new password
 *
 */
public class ForgotPasswordCreatePasswordActivity extends BaseActivity {
	 private EditText mEdtPassword;
	 private EditText mEdtConfirmPassword;
	 String mEmail;
	 String mCode;
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Read before the layout is set; both stay null if the extras are absent and are then
		// passed to the request as they are.
		mEmail = getIntent().getStringExtra("email");
		mCode = getIntent().getStringExtra("code");
		
		setContentView(R.layout.activity_forgot_password_create_password);
	}
	
	@Override
	protected void initView() {	
		mEdtPassword = (EditText) findViewById(R.id.edt_password);
		mEdtConfirmPassword = (EditText) findViewById(R.id.edt_confirm_password);
		
		// Only the continue button is wired to this activity's onClick.
		findViewById(R.id.btn_continue).setOnClickListener(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in,
				R.anim.trans_left_to_right_out);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String password = mEdtPassword.getText().toString();
		
		// The checks run in order and the first failure alerts and stops: length under 8,
		// blacklist, then confirmation mismatch. For example, "abc123" fails on length before the
		// blacklist is consulted.
		if(password.length() < 8) {
			showAlert(R.string.password_less_than_8);
		} else if (StringUtil.isBlackPasswords(this, password)) {
			showAlert(R.string.password_match_blacklist);
		} else if (!mEdtConfirmPassword.getText().toString().equals(password)) {
			showAlert(R.string.msg_confirm_does_not_match);
		} else {
			try {
				// The password is replaced by its encrypted form; if encryption throws, nothing is
				// sent and the user sees no alert.
				password = DESEUtils.encryptThreeDESECB(
						password,
						"PLACEHOLDER_3DES_KEY_24B");
				onSetPassword(password);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void onSetPassword(final String password) {
		if (NetworkUtil.hasNetwork(this)) {
			// The dialog opens only after the network check passes, so the offline branch has
			// nothing to dismiss.
			showLoading(mContext, getString(R.string.Loading));
			BaseApi api = new SetClientPasswordBySMSCodeApi(mEmail, mCode, password);
			api.handler = handler;
			api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
				@Override
				public void onFinish(ResponseBean obj, String methodName) {
					dismissLoadingDialog();
					if (obj.responseCode == 200) {
						// Only this method name is acted on; any other name with code 200 just
						// dismisses the dialog.
						if (methodName
								.equals("SetClientPasswordBySMSCode")) {
							DataMgr.loginResultBean = (LoginResultBean) obj.object;
							// A token whose text is the word "null" counts as missing, as does a
							// client id of 0.
							if (DataMgr.loginResultBean.getClientID() != 0
									&& !DataMgr.loginResultBean.getToken()
											.equals("null")) {
								PreferenceHelper.saveToSharedPreferences("login_id", mEmail);
								// The value saved is the encrypted string, the same one sent to
								// the server.
								PreferenceHelper.saveToSharedPreferences("login_pwd",
										password);
								PreferenceHelper.saveToSharedPreferences("client_id",
										DataMgr.loginResultBean.getClientID());
								Intent intent = new Intent(mContext,
										DataSyncActivity.class);
								// Clearing the task removes the reset screens, so back cannot
								// return to them after a successful reset.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								
								finish();
								
							} else {
								showAlert(R.string.cannot_connect_to_server);
							}
						}
					} else {
						showAlert(R.string.cannot_connect_to_server);
					}
				}
			};
			api.sendRequest();
		} else
			showAlert(getString(R.string.no_internet_connections));
	}
}
