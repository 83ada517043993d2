/*
 * Lets the user pick SMS or email for a sign-up verification code and then requests it. initView
 * wires two radio buttons that uncheck each other, and initData fills in the account email and a
 * masked phone number from CreateAccountActivity. The send button calls send, which shows a busy
 * overlay, picks the SMS or email API and, on a successful reply, opens VerifyCodeFragment with
 * the chosen channel. The overlay is hidden again at the start of every reply and when there is no
 * network.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.SendEmailVerificationCodeApi;
import com.belvezo.vetrax2.api.SendSMSVerificationCodeApi;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.utils.NetworkUtil;

public class SendVerificationFragment extends BaseFragment {

    RadioButton mRbSMS;
    RadioButton mRBEmail;

    TextView mTvPhoneNumber;
    TextView mTvEmailAddress;

    private FrameLayout busyi;
    private TextView tvBusyTitle;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_send_verification);
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity) getActivity()).setCurrentPage(1);
        mRbSMS = (RadioButton) findViewById(R.id.rb_sms);
        mRBEmail = (RadioButton) findViewById(R.id.rb_email);
        mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mTvEmailAddress = (TextView) findViewById(R.id.tv_email_address);

        findViewById(R.id.btn_send_verification).setOnClickListener(this);
        findViewById(R.id.btn_return).setOnClickListener(this);
        // The two buttons are kept mutually exclusive by hand: checking one clears the other, and
        // the isChecked test stops the resulting uncheck from cascading.
        mRbSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    mRBEmail.setChecked(false);
            }
        });
        mRBEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    mRbSMS.setChecked(false);
            }
        });

        // Busy overlay and its caption, toggled by busyOn and busyOff around the request.
        busyi = (FrameLayout) findViewById(R.id.busyHolder);
        tvBusyTitle = (TextView) findViewById(R.id.pb_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvEmailAddress.setText(((CreateAccountActivity) getActivity()).getAccount().getEmail());
        String phoneNumber = ((CreateAccountActivity) getActivity()).getAccount().getPhoneNumber();
        // An empty phone number shows the generic connection alert and leaves the phone field as
        // the layout has it.
        if(phoneNumber.length()==0){
            showAlert(getString(R.string.no_internet_connections));
        }else {
            // Mask the number, keeping only the part after the last hyphen (or the last 4 digits)
            int hypenIndex = phoneNumber.lastIndexOf('-');
            // Masks everything before the last group. If there is a hyphen after the first
            // character, the tail including that hyphen is kept: 555-123-4567 gives (xxx)
            // xxx-4567. Otherwise the last four characters are used: 5551234567 gives (xxx)
            // xxx-4567, which needs at least four characters or substring throws.
            if (hypenIndex > 0 && hypenIndex < phoneNumber.length())
                phoneNumber = "(xxx) xxx" + phoneNumber.substring(hypenIndex);
            else
                phoneNumber = "(xxx) xxx-" + phoneNumber.substring(phoneNumber.length() - 4);
            mTvPhoneNumber.setText(phoneNumber);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send_verification:
                // The SMS radio alone decides the channel, so an unchecked SMS button means email
                // even when neither radio is checked.
                send(((CreateAccountActivity) getActivity()).getAccount().getEmail(), mRbSMS.isChecked());
                break;
        }
    }

    /**
     * The overlay is shown before the network check, so both branches below are responsible for
     * hiding it again.
     */
    private void send(final String code, final boolean isSMS) {
        busyOn();
        tvBusyTitle.setText(getString(R.string.Loading));
        if (NetworkUtil.hasNetwork(getActivity())) {
            BaseApi sendRequest;
            if (isSMS) {
                sendRequest = new SendSMSVerificationCodeApi(code);
            } else {
                sendRequest = new SendEmailVerificationCodeApi(code);
            }

            sendRequest.handler = handler;
            sendRequest.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

                @Override
                public void onFinish(ResponseBean obj, String mothodName) {
                    busyOff();
                    // Only a 200 reply whose payload is Boolean true advances. A 200 with a null
                    // or false payload stays on this screen with no message, and any other code
                    // shows the connection alert.
                    if (obj.responseCode == 200) {

                        if (obj.object != null) {
                            boolean success = (Boolean) obj.object;
                            if (success) {
                                Fragment fragment = new VerifyCodeFragment();
                                Bundle args = new Bundle();
                                // The channel is passed on under the key is_sms, so the next
                                // screen receives which request was sent.
                                args.putBoolean("is_sms", isSMS);
                                fragment.setArguments(args);
                                ((CreateAccountActivity) getActivity()).addFragment(fragment);
                            }

                        }

                    } else {
                        showAlert(getString(R.string.no_internet_connections));
                    }

                }
            };
            sendRequest.sendRequest();
        } else {
            showAlert(getString(R.string.no_internet_connections));
            busyOff();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fades the overlay in over 200 ms; busyOff mirrors this with a 200 ms fade-out before setting
     * GONE.
     */
    private void busyOn() {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.00f);
        anim.setDuration(200);
        busyi.setAnimation(anim);
        busyi.setVisibility(View.VISIBLE);
    }

    private void busyOff() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(200);
        busyi.setAnimation(anim);
        busyi.setVisibility(View.GONE);
    }

}
