/*
 * Runs the code-entry step of account creation, where the user types a code sent by SMS or email.
 * initView masks the phone number, fills the description and watches the code field. When the
 * field reaches six characters, startAnimation collapses the description, and at the end of the
 * animation verify sends the code with the account email. A successful reply stores the code in
 * CreateAccountActivity and adds CreatePasswordFragment. Any other reply resets the views through
 * dismissLoading. mCount, imm and the view fields are shared across these callbacks.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.CheckClientSMSCodeApi;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.utils.NetworkUtil;

public class VerifyCodeFragment extends BaseFragment {
    boolean isSMS;

    ImageView mImvLoading;
    EditText mEdtCode;
    TextView mTvTitle;
    TextView mTvDescription;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here. The flag, defaulting to false, picks whether the
        // description shows the masked phone or the email.
        isSMS = getArguments().getBoolean("is_sms", false);
        setContentView(R.layout.fragment_signup_verification_code);
    }

    private InputMethodManager imm;
    /**
     * mCount tallies wrong-code replies; nothing shown resets it, so the third wrong code in this
     * fragment's life exits the step.
     */
    private TextView mTvGoBack; private int mCount = 0;
    @Override
    protected void initView() {
        ((CreateAccountActivity)getActivity()).setCurrentPage(1);

        // The go-back link starts hidden and is shown only after a wrong-code reply.
        mTvGoBack = (TextView) findViewById(R.id.tv_goback); mTvGoBack.setVisibility(View.GONE);
        mTvGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mEdtCode = (EditText) findViewById(R.id.edt_code);
        mEdtCode.setFocusable(true);
        mEdtCode.requestFocus();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(2, 1) ;

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDescription = (TextView) findViewById(R.id.tv_description);
        String phoneNumber = ((CreateAccountActivity)getActivity()).getAccount().getPhoneNumber();
        // With an empty phone the method returns early, so the description text, mImvLoading and
        // the text watcher are never set, and canBack sees a null mImvLoading.
        if(phoneNumber.length() == 0) {
            showAlert(getString(R.string.no_internet_connections));
            return;
        }
        // Mask the phone number, keeping only its last group of digits
        int index = phoneNumber.lastIndexOf('-');
        // A dash after position 0 keeps everything from the last dash on, e.g. "555-123-4567" has
        // its last dash at 7 and becomes "(xxx) xxx-4567".
        if(index > 0 && index < phoneNumber.length()) {
            phoneNumber = "(xxx) xxx" + phoneNumber.substring(index);
        } else {
            // Without such a dash the last four characters are kept, e.g. "5551234567" becomes
            // "(xxx) xxx-4567".
            phoneNumber = "(xxx) xxx-" + phoneNumber.substring(phoneNumber.length() - 4);
        }

        mTvDescription.setText(getString(R.string.verify_code_description,
                isSMS ?
                        phoneNumber :
                        ((CreateAccountActivity)getActivity()).getAccount().getEmail()));
        mImvLoading = (ImageView) findViewById(R.id.img_loading);

        mEdtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The whole field is checked on each change, so typing the sixth character starts
                // verification, while the clear after a wrong code (length 0) does not.
                if(mEdtCode.getText().length() == 6) {
                    ((BaseActivity)getActivity()).hideKeyboard();
                    startAnimation();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Animates a value from 1 to 0 over 500 ms, shrinking the description while sliding the code
     * field up into its space, then starts verification.
     */
    private void startAnimation() {
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
        int duration = 500;
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                mTvDescription.setScaleY(value);
                mTvDescription.setScaleX(value);

                // The offset grows as the value falls, e.g. at value 0.5 with an 80 px description
                // the field sits 40 px higher.
                mEdtCode.setTranslationY(-(1f - value) * mTvDescription.getHeight());
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTvDescription.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mTvDescription.setVisibility(View.GONE);

                // The description becomes GONE here, so the layout closes its gap and the
                // translation must return to 0 or the field would be lifted twice.
                mEdtCode.setTranslationY(0);
                mEdtCode.setEnabled(false);
                mTvTitle.setText(R.string.verifying);
                mImvLoading.setVisibility(View.VISIBLE);

                // The fragment may have been detached during the 500 ms, in which case no request
                // is sent.
                if(getActivity() != null)
                    verify(((CreateAccountActivity)getActivity()).getAccount().getEmail(), mEdtCode.getText().toString());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean canBack() {
        // Back is refused only while the loading image is visible, i.e. during a request; before
        // the view is built it is allowed.
        return mImvLoading == null || mImvLoading.getVisibility() != View.VISIBLE;
    }

    /**
     * Starts the loading frame animation first, then either sends the check request or, without
     * network, shows an alert and restores the input state.
     */
    private void verify(String email, String code){
        final AnimationDrawable frameAnimation =
                (AnimationDrawable) mImvLoading.getDrawable();
        frameAnimation.start();
        /* Check network */
        if (NetworkUtil.hasNetwork(getActivity())){
            mTvGoBack.setVisibility(View.GONE);

            BaseApi baseApi = new CheckClientSMSCodeApi(email, code);
            // The reply is delivered through the fragment's handler to the listener set below.
            baseApi.handler = handler;
            baseApi.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean response, String operation) {

                    // Only HTTP 200 with a Boolean true object counts as success; a null or false
                    // object is a wrong code.
                    if (response.responseCode == 200) {
                        if (response.object == null || !((Boolean) response.object)) {
                            mCount++;
                            dismissLoading();
                            mEdtCode.setText("");

                            showAlert(mActivity.getString(R.string.wrong_verification_code));
                            mTvGoBack.setVisibility(View.VISIBLE);
                            // On the third wrong code the user is sent back; otherwise the
                            // keyboard is toggled again for another try.
                            if(mCount == 3) {
                                if(getActivity() != null)
                                    getActivity().onBackPressed();
                            } else {
                                imm.toggleSoftInput(2, 1) ;
                            }
                        } else {
                            // On success the loading image stays visible, so canBack keeps
                            // refusing back while the password step is added.
                            frameAnimation.stop();

                            ((CreateAccountActivity)getActivity()).hideKeyboard();

                            ((CreateAccountActivity)getActivity()).setCode(mEdtCode.getText().toString());
                            ((CreateAccountActivity)getActivity()).addFragment(new CreatePasswordFragment());
                        }
                    } else {
                        // Non-200 replies are treated as network failures and do not count toward
                        // mCount.
                        dismissLoading();
                        showAlert(getString(R.string.no_internet_connections));
                    }
                }
            };
            baseApi.sendRequest();
        } else {
            showAlert(getString(R.string.no_internet_connections));
            dismissLoading();
        }
    }

    /**
     * Undoes what startAnimation and verify changed: scale, visibility, translation, enabled
     * state, title and loading image.
     */
    void dismissLoading() {
        final AnimationDrawable frameAnimation =
                (AnimationDrawable) mImvLoading.getDrawable();
        frameAnimation.stop();

        mTvDescription.setScaleX(1f);
        mTvDescription.setScaleY(1f);
        mTvDescription.setVisibility(View.VISIBLE);
        mEdtCode.setTranslationY(0);
        mEdtCode.setEnabled(true);
        mTvTitle.setText(R.string.verify_code);
        mImvLoading.setVisibility(View.GONE);
    }

    /**
     * The keyboard is hidden before the view is torn down so it does not stay open over the next
     * screen.
     */
    @Override
    public void onDestroyView() {
        ((BaseActivity)getActivity()).hideKeyboard();
        super.onDestroyView();
    }
}
