/*
 * Signs a client in by posting an email and password as a JSON body on a background thread, then
 * reads ClientID, Email and Token from the reply into a LoginResultBean. The credentials are held
 * from construction until the thread builds the body. The bean is the result on every path, with
 * whatever fields were parsed.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * Login
 */
public class LoginApi extends BaseApi {
    private String email;
    private String password;

    public LoginApi(String addressName, String addressPass) {
        methodName = "ClientLogin";
        requestUrl = Consts.API_URL.LoginApi;
        email = addressName;
        password = addressPass;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                String[] key = {"Email", "Password"};
                // The order matches the keys above: Email with email, Password with password.
                String[] value = {email, password};
                postData = getJsonToString(key, value);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        LoginResultBean bean = new LoginResultBean();
        // Attached before the status check, so a failed login still yields a bean rather than no
        // result.
        responseBean.object = bean;
        if (nc.responseCode == 200) {//success:登录成功
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    if (jsonObj != null) {
                        // When a 200 reply lacks ClientID it becomes 0, and a missing Email or
                        // Token becomes "".
                        bean.setClientID(jsonObj.optInt("ClientID", 0));
                        bean.setEmail(jsonObj.optString("Email", ""));
                        bean.setToken(jsonObj.optString("Token", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
