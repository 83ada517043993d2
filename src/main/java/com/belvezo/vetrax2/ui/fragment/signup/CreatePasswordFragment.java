/*
 * Collects and confirms a new password during sign-up, sets it on the server, then loads the
 * client's pets. initView marks page 1 in CreateAccountActivity and fills the terms text from link
 * data saved in shared preferences. On continue, the password must pass length, blacklist and
 * confirmation checks, is 3DES-ECB encrypted, and is sent with the account email and code held by
 * the activity. A successful reply goes into DataMgr.loginResultBean, which getPetList reads to
 * fetch patients, store them in PetParentDB and move on to ConnectSensorFragment. busyOn and
 * busyOff fade one overlay in and out around each request.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.SetClientPasswordBySMSCodeApi;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.GetAppWebUrlLinksRequest;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.utils.DESEUtils;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CreatePasswordFragment extends BaseFragment {
    private EditText mEdtPassword;
    private EditText mEdtConfirmPassword ;
    /**
     * Overlay shown while a request runs; it is looked up in initView, so busyOn and busyOff need
     * initView to have run.
     */
    private FrameLayout busyHolder;
    private TextView tvBusyTitle;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_create_password);
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity) getActivity()).setCurrentPage(1);
        mEdtPassword = (EditText)findViewById(R.id.edt_password);
        mEdtConfirmPassword = (EditText)findViewById(R.id.edt_confirm_password);

        TextView tvTermCondition = (TextView)findViewById(R.id.tv_term_condition);

        tvTermCondition.setMovementMethod(LinkMovementMethod.getInstance());

        // JSON of the app web links kept in shared preferences; when nothing is stored, Gson's
        // fromJson returns null for a null string and the terms text is hidden below.
        String strAppWebUrlLinks = (String)PreferenceHelper.getFromSharedPreferences("getAppWebUrlLinks", String.class.getName());
        Gson gson = new Gson();
        GetAppWebUrlLinksRequest gAWLR = gson.fromJson(strAppWebUrlLinks, new TypeToken<GetAppWebUrlLinksRequest>() {}.getType());

        if (gAWLR == null) tvTermCondition.setVisibility(View.GONE); // fresh install: the links come with the first sync
        else {
        String strDesc = getString(R.string.create_password_term);
        // Each link setting is a comma-separated pair: a value "A,B" puts A in place of the label
        // token and B in place of the link token, so each value must contain a comma or index 1
        // throws ArrayIndexOutOfBoundsException.
        String[] strSubscriptionAgreement = gAWLR.getSubscriptionAgreement().split(",");
        String[] strMobileAppPrivacyPolicy = gAWLR.getPrivacyPolicy().split(",");
        strDesc = strDesc.replace("Subscription#Agreement",strSubscriptionAgreement[0]);
        strDesc = strDesc.replace("#VetraxSubscriptionAgreement#",strSubscriptionAgreement[1]);
        strDesc = strDesc.replace("Privacy#Policy",strMobileAppPrivacyPolicy[0]);
        strDesc = strDesc.replace("#VetraxMobileAppPrivacyPolicy#",strMobileAppPrivacyPolicy[1]);

        // Html.fromHtml turns the anchor tags into URLSpans, which the LinkMovementMethod set
        // above makes clickable.
        Spannable spannable = (Spannable)Html.fromHtml(strDesc);
        // Cover each link with a span that removes the underline
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // The anonymous span only changes how the text is drawn; the URLSpan underneath still
            // handles the click.
            spannable.setSpan(new UnderlineSpan() {
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        tvTermCondition.setText(spannable);
        }

        // Clicks on continue are routed to this fragment's onClick.
        findViewById(R.id.btn_continue).setOnClickListener(this);

        busyHolder = (FrameLayout)findViewById(R.id.busyHolder);
        tvBusyTitle = (TextView)findViewById(R.id.pb_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_continue:{
                String password = mEdtPassword.getText().toString();
                // Checks run in order (length, blacklist, confirmation); the first that fails
                // shows its alert and break skips the request.
                if (password.length()<8){
                    ((BaseActivity)getActivity()).showAlert(R.string.password_less_than_8);
                    break;
                }
                if (StringUtil.isBlackPasswords(getActivity(), password)){
                    ((BaseActivity)getActivity()).showAlert(R.string.password_match_blacklist);
                    break;
                }
                String confirm = mEdtConfirmPassword.getText().toString();
                if (!confirm.equals(password)){
                    ((BaseActivity)getActivity()).showAlert(R.string.msg_confirm_does_not_match);
                    break;
                }
                try {
                    // The encrypted text is what the server receives and what is later stored as
                    // the password in DataMgr; if encryption throws, the stack trace is printed
                    // and no request is sent.
                    password = DESEUtils.encryptThreeDESECB(password, "PLACEHOLDER_3DES_KEY_24B");
                    onSetPassword(password);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity)getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    /**
     * Needs the activity to be CreateAccountActivity with an account and a code already set, since
     * both are read to build the request.
     */
    private void onSetPassword(final String password){
        if (NetworkUtil.hasNetwork(getActivity())) {
            busyOn();
            tvBusyTitle.setText(getString(R.string.Loading));
            SetClientPasswordBySMSCodeApi api = new SetClientPasswordBySMSCodeApi(
                    ((CreateAccountActivity) getActivity()).getAccount().getEmail(),
                    ((CreateAccountActivity) getActivity()).getCode(),
                    password
            );
            api.handler = handler;
            api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String method) {
                    busyOff();
                    // Any non-200 response shows the cannot-connect alert, guarded against the
                    // fragment being detached.
                    if(obj.responseCode == 200) {
                        if (method.equals("SetClientPasswordBySMSCode")) {
                            ((CreateAccountActivity) getActivity()).hideKeyboard();
                            LoginResultBean loginResultBean = (LoginResultBean)obj.object;
                            // The login counts only when the client ID is nonzero and the token is
                            // not the literal string "null".
                            if(loginResultBean.getClientID() != 0 && !loginResultBean.getToken().equals("null")) {
                                DataMgr.loginResultBean = (LoginResultBean)obj.object;
                                // Keeps the encrypted password so DoneFragment can save it as
                                // login_pwd.
                                DataMgr.loginResultBean.setPassword(password);
                                getPetList();
                            } else {
                                ((CreateAccountActivity) getActivity()).showAlert(R.string.cannot_connect_to_server);
                            }
                        }
                    }
                    else{
                        if(getActivity() != null) {
                            ((CreateAccountActivity) getActivity()).showAlert(R.string.cannot_connect_to_server);
                        }
                    }
                }
            };
            api.sendRequest();
        }
        else{
            // Without a network no busy overlay is shown, only the alert.
            showAlert(getString(R.string.no_internet_connections));
        }
    }


    /**
     * Loads the patients of DataMgr.loginResultBean's client, so it must run after a successful
     * login has set that bean.
     */
    public void getPetList() {
        busyOn();
        tvBusyTitle.setText(getString(R.string.Loading));
        DataSource.getInstance().getPatients((CreateAccountActivity) getActivity(), DataMgr.loginResultBean.getClientID(), new DataCallback<ArrayList<PatientBean>>() {
            @Override
            public void onSuccess(ArrayList<PatientBean> list) {
                busyOff();
                // Each patient is tagged with the client ID and inserted; when it has no trend
                // favourites yet, seven rows are seeded, for index 1 through 7.
                for (PatientBean object : list) {
                    object.setClentId(DataMgr.loginResultBean.getClientID());
                    PetParentDB.PatientInsert(object);
                    List<TrendsFavoritesBean> mList = PetParentDB.TrendsFavoritesAllByPatientId(object.getId());
                    if (mList.size() <= 0) {
                        for (int index = 1; index < 8; index++) {
                            PetParentDB.TrendsFavoritesInsert(index, object.getId(), 2, 0);
                        }
                    }
                    // The patient whose device number matches the login's device number becomes
                    // the activity's pet.
                    if (object.getDeviceNumber().equals(DataMgr.loginResultBean.getDeviceNumber())) {
                        ((CreateAccountActivity) getActivity()).setPet(object);
                    }
                }
                ((CreateAccountActivity) getActivity()).replaceFragment(new ConnectSensorFragment());
            }

            @Override
            public void onError(Throwable e) {
                busyOff();
                // A null error only hides the overlay, with no alert.
                if (e != null) {
                    ((CreateAccountActivity) getActivity()).showAlert(R.string.cannot_connect_to_server);
                }
            }
        });
    }

    /**
     * Fades the overlay in over 200 ms; busyOff mirrors it with a 200 ms fade out.
     */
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
