/*
 * Shows a password field and a save button. Save trims the input and shows a prompt when nothing
 * remains; otherwise it closes the screen with a slide transition. The entered text is read only
 * for that emptiness check, and initData does nothing.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.StringUtil;

public class MoreUpdateWifiPasswordActivity extends BaseActivity {

    /** 输入密码 */
    private EditText etEnterPwd;
    /** 保存 */
    private TextView tvSave;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_wifi_password);
    }

    @Override
    protected void initView() {
        setNavTitle(getString(R.string.update_wifi_password));
        initBackInvisible("");
        mNavImgAvatar.setVisibility(View.GONE);

        etEnterPwd = (EditText) findViewById(R.id.et_enter_pwd);
        tvSave = (TextView) findViewById(R.id.tv_save);

        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == tvSave.getId()) {
            String pwd = etEnterPwd.getText().toString().trim();
            // Trimming first means input made only of spaces also gets the prompt.
            if (StringUtil.isEmpty(pwd)) {
                showToast(getString(R.string.please_enter_password));
            } else {
                finish();
                overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }
    }

    @Override
    public void finish() {
        // Every close of this screen, including Back, uses the slide-out animation.
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
