/*
 * Middle step of the password reset. Once the code field holds exactly six characters, the code is
 * sent to the server with the email. A true reply opens the create-password step with email and
 * code. A false reply clears the field and shows the go-back link, and on the third check the
 * activity ends with RESULT_OK, which the forgot-password screen reports as a wrong code.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.CheckClientSMSCodeApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.utils.NetworkUtil;

/**
 * 
 * Content: verify code page
 *
 */
public class ForgotPasswordVerifyCodeActivity extends BaseActivity {
	EditText mEdtCode;
	private TextView mTvGoBack;
	/**
	 * Counts checks made by this instance; it rises on every check, including offline ones and
	 * those answered with a non-200 code.
	 */
	private int mCount = 0;
	String mEmail;
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		mEmail = getIntent().getStringExtra("email");
		setContentView(R.layout.activity_forgot_password_verifycode);
	}

	@Override
	protected void initView() {
		mEdtCode = (EditText) findViewById(R.id.edt_code);
		mTvGoBack = (TextView) findViewById(R.id.tv_goback);
		mTvGoBack.setVisibility(View.GONE);
		TextView tvDescription = (TextView) findViewById(R.id.tv_description);
		tvDescription.setText(getString(R.string.verify_code2_description, mEmail));
		
		DataMgr.isActive = true;
		
		mEdtCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit; clearing the field later fires this again with length 0, so
				// no extra check is started.
				if (mEdtCode.getText().length() == 6) {
					onCheckCode();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mTvGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}			
		});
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
	
	private void onCheckCode() {
		// Incremented before the network check, so an offline attempt still uses up one of the
		// three.
		mCount++;
		if (NetworkUtil.hasNetwork(this)) {
			showLoading(mContext, getString(R.string.Loading));
			BaseApi api = new CheckClientSMSCodeApi(mEmail, mEdtCode.getText().toString());
			api.handler = handler;
			api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
				@Override
				public void onFinish(ResponseBean obj, String methodName) {
					dismissLoadingDialog();
					if (obj.responseCode == 200) {
						if(obj.object != null && (Boolean)obj.object == true) {
							Intent intent = new Intent(
									ForgotPasswordVerifyCodeActivity.this,
									ForgotPasswordCreatePasswordActivity.class);
							intent.putExtra("email", mEmail);
							intent.putExtra("code", mEdtCode.getText().toString());
							// This activity stays on the stack under the create-password screen.
							startActivity(intent);							
						} else  {
							// Clearing the field lets the user type a fresh code, which triggers a
							// new check at six characters.
							mEdtCode.setText("");
							mTvGoBack.setVisibility(View.VISIBLE);
							// after the third wrong code, return to the previous page
							if(mCount == 3) {
								// ForgotPasswordActivity reads this result for request 2001 and
								// shows the wrong-code alert.
								setResult(RESULT_OK);
								finish();		
							} else
								showAlert(getString(R.string.wrong_verification_code));
						}
					} else {
						// Any non-200 reply is reported as a lost connection; the field is cleared
						// but the counter keeps its value.
						mEdtCode.setText("");
						showAlert(getString(R.string.no_internet_connections));
					}
						
				}
			};
			api.sendRequest();
		} else {
			showAlert(getString(R.string.no_internet_connections));
			mEdtCode.setText("");
		}
	}

}
