/*
 * Lets the signed-in client change the stored phone number. initView loads the client record from
 * the local database into cbean and pre-fills the masked field, and a text watcher enables Save
 * only for an 11-character entry. Save sends the client ID, first and last name from cbean, and
 * the new number to the server. When the reply accepts the number, cbean, the shared client in
 * DataMgr and the local database are all updated, and the number is returned to the caller as the
 * activity result.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.ChangeClientInfoApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.StringUtil;
import com.github.reinaldoarrosi.maskededittext.MaskedEditText;

public class MoreEditPhoneNumberActivity extends BaseActivity {
	private TextView tvSave;
	private TextView tvCancel;
	private MaskedEditText etEnterPhoneNumber;
	/**
	 * Loaded once in initView, then read for the names sent with the request and updated in place
	 * when the change succeeds.
	 */
	ClientBean cbean = null;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_edit_phone);
		// Only warns; the screen still opens, and the check is repeated when Save is pressed.
		if (!NetworkUtil.hasNetwork(mContext)) {
			showToast(R.string.no_internet_connections);
		}
	}

	@Override
	protected void initView() {
		setNavTitle(getString(R.string.phone_number_title));
		initBackInvisible(getString(R.string.account));
		mNavImgAvatar.setVisibility(View.GONE);
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvSave.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		etEnterPhoneNumber = (MaskedEditText) findViewById(R.id.et_enter_phone_number);
		// Reads the record by the ID of the client held in DataMgr, so this expects a signed-in
		// client with a stored record.
		cbean = PetParentDB.ClientGet(DataMgr.getmClient().getId());
		etEnterPhoneNumber.setText(cbean.getPhoneNumber());
		etEnterPhoneNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The same getText(true) form is checked here, sent to the server and saved; for
				// example 11 characters enables Save, while 10 or 12 disables it.
				if (etEnterPhoneNumber.getText(true).length() == 11) {
					tvSave.setEnabled(true);

				} else {
					tvSave.setEnabled(false);

				}
			}
		});
	}

	@Override
	protected void initData(Bundle bundle) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == tvSave.getId()) {
			// Trimming means input of only spaces counts as empty and shows a prompt instead of
			// sending a request.
			if (StringUtil.isEmpty(etEnterPhoneNumber.getText(true).toString()
					.trim())) {
				showToast(getString(R.string.please_enter_phone_number));
			} else {
				// The dialog opens before the network check, so the offline branch below must
				// dismiss it again.
				showLoading(mContext, getString(R.string.Loading));
				if (NetworkUtil.hasNetwork(mContext)) {
					ChangeClientInfoApi api = new ChangeClientInfoApi(
							String.valueOf(DataMgr.loginResultBean.getClientID()), cbean.getFirstName(), cbean.getLastName(),
							etEnterPhoneNumber.getText(true).toString());
					api.handler = handler;
					api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

						@Override
						public void onFinish(ResponseBean obj, String methodName) {
							// A 200 reply with key "true" means the server accepted the number.
							// Any other reply or key means it refused it.
							if (obj.responseCode == 200) {
								try {
									// A wrong reply type or a null key throws here and ends in the
									// catch below, which treats it like a refusal.
									ForgetPasswordBean bean = (ForgetPasswordBean) obj.object;
									if (bean.getKey().equals("true")) {
										cbean.setPhoneNumber(etEnterPhoneNumber.getText(true).toString().trim());
										// Updating the shared client as well as the database means
										// other screens see the new number without reloading it.
										DataMgr.setmClient(cbean);
										PetParentDB.ClientInsert(cbean);
										 showToast(R.string.phone_change_success);
										 Intent intent = new Intent();  
								         // The caller reads the new number from this "phone_numer"
								         // extra along with RESULT_OK.
								         intent.putExtra("phone_numer", cbean.getPhoneNumber());  
								         setResult(RESULT_OK, intent);  
								         finish();
								         overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
									} else {
										// Each failure path closes the dialog and stays on the
										// screen so the user can edit the number and retry.
										dismissLoadingDialog();
										showToast(R.string.phone_change_error);
									}
								} catch (Exception e) {
									e.printStackTrace();
									dismissLoadingDialog();
									showToast(R.string.phone_change_error);

								}
							} else {
								dismissLoadingDialog();
								showToast(R.string.phone_change_error);
							}
						}
					};
					api.sendRequest();
				} else {
					dismissLoadingDialog();
					showToast(R.string.no_internet_connections);
				}
			}
		} else if (id == tvCancel.getId()) {
			finish();
			overridePendingTransition(R.anim.trans_left_to_right_in,
					R.anim.trans_left_to_right_out);
		}
	}

	/**
	 * Gives every exit, including the Cancel and success paths, the left-to-right slide.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in,
				R.anim.trans_left_to_right_out);	}

}
