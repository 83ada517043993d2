/*
 * Starts sign-up at page 0 by asking for the account email. On continue, a non-empty, well-formed
 * email is checked with the CheckClientEmail API; when the server returns a usable email, that
 * result becomes the activity's account and SendVerificationFragment is added, otherwise an
 * account-not-found alert is shown. initData fills in the email when the activity already holds an
 * account.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.CheckClientEmailApi;
import com.belvezo.vetrax2.entity.CheckClientEmailBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.StringUtil;

public class EmailFragment extends BaseFragment {

    /**
     * Continue button; its clicks are handled by this fragment's onClick.
     */
    Button mBtnContinue;
    EditText mEdtEmail;
    private FrameLayout busyHolder;
    private TextView tvBusyTitle;


    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_email);
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity) getActivity()).setCurrentPage(0);
        mEdtEmail = (EditText)findViewById(R.id.edt_email);

        mBtnContinue = (Button)findViewById(R.id.btn_continue);
        mBtnContinue.setOnClickListener(this);

        busyHolder = (FrameLayout) findViewById(R.id.busyHolder);
        tvBusyTitle = (TextView) findViewById(R.id.pb_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An account exists when the user comes back to this step, so the earlier email is shown
        // again.
        if (((CreateAccountActivity)getActivity()).getAccount()!=null){
            mEdtEmail.setText(((CreateAccountActivity) getActivity()).getAccount().getEmail());
        }
    }

    @Override
    public boolean canBack() {
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_continue:{
                String email = mEdtEmail.getText().toString();
                // An empty field does nothing, not even an alert; only a non-empty invalid one is
                // reported.
                if (email.length() > 0){
                    if (StringUtil.isValidEMail(email)){
                        submitEmail(email);
                    }else {
                        showAlert(getString(R.string.invalid_email_format));
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void submitEmail(String email){
        // The overlay is shown before the network check, so the no-network branch must hide it
        // again.
        busyOn();
        tvBusyTitle.setText(getString(R.string.Loading));
        if (NetworkUtil.hasNetwork(getActivity())) {
            CheckClientEmailApi api = new CheckClientEmailApi(email);
            api.handler = handler;
            api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String method) {
                    busyOff();
                    // A non-200 response is reported as a lost internet connection, not as a
                    // missing account.
                    if(obj.responseCode == 200) {
                        if(method.equals("CheckClientEmail")) {
                            CheckClientEmailBean result = (CheckClientEmailBean)obj.object;
                            // The returned email is accepted only when it is non-null, not "null"
                            // in any case, and not empty.
                            if(result.getEmail() != null && !(result.getEmail() != null && result.getEmail().equalsIgnoreCase("null")) && !(result.getEmail() != null && result.getEmail().equalsIgnoreCase(""))) {
                                ((CreateAccountActivity) getActivity()).hideKeyboard();
                                ((CreateAccountActivity) getActivity()).setAccount(result);
                                ((CreateAccountActivity) getActivity()).addFragment(new SendVerificationFragment());
                            } else {
                                showAlert(getString(R.string.account_not_exist));
                            }
                        }
                    }
                    else{
                        showAlert(getString(R.string.no_internet_connections));
                    }
                }
            };
            api.sendRequest();
        }
        else {
            showAlert(getString(R.string.no_internet_connections));
            busyOff();
        }
    }

    private void busyOn() {
        AlphaAnimation in = new AlphaAnimation(0,1);
        in.setDuration(200);
        busyHolder.setAnimation(in);
        busyHolder.setVisibility(View.VISIBLE);
    }

    private void busyOff() {
        AlphaAnimation out = new AlphaAnimation(1,0);
        out.setDuration(200);
        busyHolder.setAnimation(out);
        busyHolder.setVisibility(View.GONE);
    }
}
