/*
 * Final sign-up screen, which shows a three-part description with the middle part in the bold
 * font. On Done, a flow started from settings just returns RESULT_OK and closes; otherwise the
 * email, password and client ID from DataMgr.loginResultBean are saved to shared preferences and
 * DataSyncActivity starts in a fresh task.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.activity.DataSyncActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.ui.view.widget.CustomTypefaceSpan;
import com.belvezo.vetrax2.utils.FontUtils;
import com.belvezo.vetrax2.utils.PreferenceHelper;

public class DoneFragment extends BaseFragment {
    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_done);
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_done).setOnClickListener(this);

        String sentence1 = getString(R.string.sign_up_done_description);
        String sentence2 = getString(R.string.sign_up_done_description2);
        String sentence3 = getString(R.string.sign_up_done_description3);

        // The span draws with the typeface named by R.string.font_bold.
        TypefaceSpan robotoRegularSpan = new CustomTypefaceSpan("", FontUtils.getTypeface(getActivity(), getString(R.string.font_bold)));
        String sentence = sentence1 + sentence2 + sentence3;
        Spannable spannable = new SpannableString(sentence);
        // The span covers only sentence2: with sentence1 of 10 characters and sentence2 of 5, it
        // spans characters 10 to 15; SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at its end join
        // the span.
        spannable.setSpan(robotoRegularSpan, sentence1.length(), sentence1.length() + sentence2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ((TextView) findViewById(R.id.tv_description)).setText(spannable );

        // Keeps the soft keyboard hidden on this screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_done:{
                // The settings flow returns without touching the saved login values.
                if(((CreateAccountActivity) getActivity()).isFromSettings()){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }else {
                    // The password saved here is the encrypted value that CreatePasswordFragment
                    // put into the bean.
                    PreferenceHelper.saveToSharedPreferences("login_id", DataMgr.loginResultBean.getEmail());
                    PreferenceHelper.saveToSharedPreferences("login_pwd", DataMgr.loginResultBean.getPassword());
                    PreferenceHelper.saveToSharedPreferences("client_id", DataMgr.loginResultBean.getClientID());

                    Intent intent = new Intent(getActivity(), DataSyncActivity.class);
                    // Clearing the task means Back from DataSyncActivity cannot return to the
                    // sign-up screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
