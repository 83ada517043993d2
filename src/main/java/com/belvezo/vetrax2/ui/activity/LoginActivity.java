/*
 * Sign-in screen: it shows the terms links built from stored settings and logs in either online
 * through LoginApi or offline from the locally stored client. The typed password is 3DES-encrypted
 * before doLogin. On a successful server login, the email, encrypted password and client ID are
 * saved to preferences, and control moves to DataSyncActivity. Without a network, the client ID
 * saved by an earlier login is looked up in PetParentDB to rebuild a minimal
 * DataMgr.loginResultBean and start GetActivityDataService.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.LoginApi;
import com.belvezo.vetrax2.api.retrofit.data.GetAppWebUrlLinksRequest;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.service.GetActivityDataService;
import com.belvezo.vetrax2.utils.ConnectionUtil;
import com.belvezo.vetrax2.utils.DESEUtils;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class LoginActivity extends BaseActivity {
    String agreementHtml;
    EditText mEdtUsername;
    EditText mEdtPassword;
    TextView mTvErrorMessage;

    // 定时检测网络连接
    private Handler objHandlerCheckNetwork = new Handler();
    /**
     * Each run tests the connection, logs the result and reposts itself 6000 ms later, so once
     * posted it keeps repeating until it is removed from objHandlerCheckNetwork.
     */
    private Runnable mHttpTestRunnable = new Runnable() {
        @Override
        public void run() {
            int iSecond = 6000;
            if (ConnectionUtil.httpTest()) {
                Log.e(Class.class.getName(), "成功-网络测试成功返回内容-true");
            } else {
                Log.e(Class.class.getName(), "出错-网络测试无法返回内容-false");
            }
            // 每 6 秒重新检测
            objHandlerCheckNetwork.postDelayed(mHttpTestRunnable, iSecond);
        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        mEdtUsername = (EditText) findViewById(R.id.edt_username);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mTvErrorMessage = (TextView) findViewById(R.id.tv_error_message);
        DataMgr.isActive = true;
        TextView termCondition = (TextView) findViewById(R.id.tv_term_condition);
        termCondition.setMovementMethod(LinkMovementMethod.getInstance());
        agreementHtml = (String) PreferenceHelper.getFromSharedPreferences("getAppWebUrlLinks", String.class.getName());
        GetAppWebUrlLinksRequest getAppWebUrlLinksRequest;
        Gson gson = new Gson();
        // Gson returns null for a null or empty stored string, which hides the terms view below.
        getAppWebUrlLinksRequest = gson.fromJson(agreementHtml, new TypeToken<GetAppWebUrlLinksRequest>() {
        }.getType());
        if (getAppWebUrlLinksRequest == null) { // fresh install: the links come with the first sync
            termCondition.setVisibility(View.GONE);
            return;
        }
        // The resource template's placeholders are replaced by parts of each stored value split on
        // commas: part 0 replaces the bare placeholder and part 1 the one wrapped in '#'. Each
        // value needs at least two parts, or indexing [1] throws ArrayIndexOutOfBoundsException.
        agreementHtml = getString(R.string.subscription_agreement_privacy_policy);
        String[] strSubscriptionAgreement = getAppWebUrlLinksRequest.getSubscriptionAgreement().split(",");
        String[] strMobileAppPrivacyPolicy = getAppWebUrlLinksRequest.getPrivacyPolicy().split(",");
        agreementHtml = agreementHtml.replace("Subscription#Agreement", strSubscriptionAgreement[0]);
        agreementHtml = agreementHtml.replace("#VetraxSubscriptionAgreement#", strSubscriptionAgreement[1]);
        agreementHtml = agreementHtml.replace("Privacy#Policy", strMobileAppPrivacyPolicy[0]);
        agreementHtml = agreementHtml.replace("#VetraxMobileAppPrivacyPolicy#", strMobileAppPrivacyPolicy[1]);


        Spannable spannable = (Spannable) Html.fromHtml(agreementHtml);
        // Over each link span, an UnderlineSpan whose draw state turns underlining off is laid on
        // the same range, so links stay clickable through LinkMovementMethod but show without an
        // underline.
        for (URLSpan u : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            spannable.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, spannable.getSpanStart(u), spannable.getSpanEnd(u), 0);

        }
        termCondition.setText(spannable);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        AppContext.enableStrictMode(this);
    }

    public void onLogin(View v) {
        // Nothing happens unless both fields are non-empty. The encrypted password, not the typed
        // one, is passed on, and it is also what gets stored after a successful login.
        if (mEdtUsername.getText().length() > 0 && mEdtPassword.getText().length() > 0) {
            String str = mEdtPassword.getText().toString();
            try {
                str = DESEUtils.encryptThreeDESECB(str, "PLACEHOLDER_3DES_KEY_24B");
            } catch (Exception e) {
                e.printStackTrace();
            }

            doLogin(mEdtUsername.getText().toString(), str);
        }
    }

    private void doLogin(final String email, final String password) {
        // The loading dialog is dismissed on every path: in the callback for online requests, and
        // directly in each offline branch.
        showLoading(mContext, "Login...");
        if (NetworkUtil.hasNetwork(mContext)) {
            LoginApi api = new LoginApi(email, password);
            api.handler = handler;
            api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                @Override
                public void onFinish(ResponseBean obj, String methodName) {
                    dismissLoadingDialog();
                    // A non-200 response shows a connection error; a 200 for any method other than
                    // ClientLogin is ignored.
                    if (obj.responseCode == 200) {
                        if (methodName.equals("ClientLogin")) {
                            DataMgr.loginResultBean = (LoginResultBean) obj.object;
                            // Success needs a nonzero client ID and a token other than the literal
                            // text "null"; otherwise the wrong-username dialog is shown.
                            if (DataMgr.loginResultBean.getClientID() != 0 && !DataMgr.loginResultBean.getToken().equals("null")) {
                                // Disconnects the previous layer client before saving the new
                                // credentials and opening the sync screen; finish() removes login
                                // from the back stack.
                                AppContext.disconnectLayerClient();
                                PreferenceHelper.saveToSharedPreferences("login_id", email);
                                PreferenceHelper.saveToSharedPreferences("login_pwd", password);
                                PreferenceHelper.saveToSharedPreferences("client_id", DataMgr.loginResultBean.getClientID());
                                Intent intent = new Intent(mContext, DataSyncActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                builder.setTitle(R.string.login_failed)
                                        .setMessage(R.string.msg_wrong_username)
                                        .setPositiveButton(R.string.ok, null).create().show();
                            }
                        }
                    } else {
                        showAlert(R.string.cannot_connect_to_server);
                    }
                }
            };
            api.sendRequest();
        } else {
            // Offline path: it relies on the client ID stored by a previous login, and 0 and -1
            // both mean no usable stored login.
            Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
            if (clientID != 0 && clientID != -1) {
                ClientBean clientBean = PetParentDB.ClientGet(clientID);
                dismissLoadingDialog();
                if (clientBean != null) {
                    // Only the client ID and email are filled in, because the offline path has no
                    // server response to supply a token.
                    LoginResultBean loginResultBean = new LoginResultBean();
                    loginResultBean.setClientID(clientBean.getId());
                    loginResultBean.setEmail(clientBean.getEmail());
                    DataMgr.loginResultBean = loginResultBean;
                    Intent objIntentGASS = new Intent(mContext, GetActivityDataService.class);
                    // Dienst starten
                    startService(objIntentGASS);
                    PreferenceHelper.saveToSharedPreferences("is_not_first", true);
                    showToast("No Internet Connections");
                } else {
                    showToast(R.string.login_failed);
                }
            } else {
                showToast(R.string.no_internet_connections);
                dismissLoadingDialog();
            }
        }

    }

    public void onRegister(View v) {
        startActivity(new Intent(this, CreateAccountActivity.class));
    }

    public void onForgotPassword(View v) {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }
}
