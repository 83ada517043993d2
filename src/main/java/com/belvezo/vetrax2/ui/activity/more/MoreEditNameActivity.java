/*
 * Lets the client change first and last name. initView loads the stored client row and splits its
 * name into the two fields, and Save sends both trimmed values through ChangeClientInfoApi. On a
 * successful reply the same client bean is updated, set in DataMgr and written to the local
 * database. The joined name is then returned to the caller as the "name" result extra.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

/**
 * 描述	      修改名字

 */

public class MoreEditNameActivity extends BaseActivity {

    private EditText etEnterFirstName, etEnterLastName;
    private TextView tvSave, tvCancel;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_edit_name);
        // The warning is only a toast; Save checks the network again before sending.
        if (!NetworkUtil.hasNetwork(mContext)) {
            showToast(R.string.no_internet_connections);
            // Your NetWork is Disabled......
        }
    }

    @Override
    protected void initView() {

        setNavTitle(getString(R.string.edit_name));
        initBackInvisible(getString(R.string.account));
        mNavImgAvatar.setVisibility(View.GONE);
        etEnterFirstName = (EditText) findViewById(R.id.et_enter_first_name);
        etEnterLastName = (EditText) findViewById(R.id.et_enter_last_name);

        cbean = PetParentDB.ClientGet(DataMgr.getmClient().getId());
        // The stored name is split at the first space: the first part fills the first name and the
        // rest fills the last name. Example: "Ann Marie Lee" gives "Ann" and "Marie Lee".
        // A one-word name leaves the last name empty.
        String[] strName = cbean.getClientName().split(" ", 2);
        if (strName.length > 0) {
            try {

                etEnterFirstName.setText(strName[0]);
                if (strName.length > 1) {
                    etEnterLastName.setText(strName[1]);
                } else {
                    etEnterLastName.setText("");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        tvSave = (TextView) findViewById(R.id.tv_save);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Client row loaded in initView. The save callback changes its names on this same object and
     * writes it back.
     */
    ClientBean cbean = null;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == tvSave.getId()) {
            // Both fields must be non-empty after trimming, so a one-word stored name cannot be
            // saved until a last name is typed.
            if (StringUtil.isEmpty(etEnterFirstName.getText().toString().trim())) {
                showToast(getString(R.string.please_enter_first_name));
                return;
            }
            if (StringUtil.isEmpty(etEnterLastName.getText().toString().trim())) {
                showToast(getString(R.string.please_enter_last_name));
                return;
            }

            // The loading dialog is shown before the network check, so the offline branch has to
            // dismiss it.
            showLoading(mContext, getString(R.string.Loading));


            if (NetworkUtil.hasNetwork(mContext)) {
                ChangeClientInfoApi api = new ChangeClientInfoApi(String
                        .valueOf(DataMgr.loginResultBean.getClientID()), etEnterFirstName.getText().toString().trim(), etEnterLastName.getText().toString().trim(), "");
                api.handler = handler;
                api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                    @Override
                    public void onFinish(ResponseBean obj, String methodName) {
                        // Only code 200 is handled. Any exception while reading the bean or saving
                        // is caught and printed, and the screen stays open.
                        if (obj.responseCode == 200) {
                            try {
                                ForgetPasswordBean bean = (ForgetPasswordBean) obj.object;
                                if (bean.getKey().equals("true")) {
                                    // The full name is rebuilt as first name, one space, then last
                                    // name. "Ann" and "Marie Lee" give "Ann Marie Lee", which
                                    // initView would split back the same way.
                                    cbean.setClientName(etEnterFirstName.getText().toString().trim() + " " + etEnterLastName.getText().toString().trim());
                                    cbean.setFirstName(etEnterFirstName.getText().toString().trim());
                                    cbean.setLastName(etEnterLastName.getText().toString().trim());
                                    DataMgr.setmClient(cbean);
                                    PetParentDB.ClientInsert(cbean);
                                    showToast(R.string.name_change_success);

                                    // The caller receives RESULT_OK with the new full name under
                                    // "name".
                                    Intent intent = new Intent();
                                    intent.putExtra("name", cbean.getClientName());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

                                } else if (bean.getKey().equals("false")) {
                                    // A "false" key leaves the stored names unchanged and shows a
                                    // fixed error message.
                                    dismissLoadingDialog();
                                    showToast(R.string.name_change_error);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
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
