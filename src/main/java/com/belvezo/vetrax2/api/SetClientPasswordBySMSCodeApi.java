/*
 * Sets a new password with a verification code by posting email, code and new password under
 * generic item keys on a background thread. A parsed reply fills a LoginResultBean: ClientID,
 * Token and DeviceNumber come from the server, while email and password are copied from the
 * constructor arguments. The bean is the result on every path.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * SetClientPasswordBySMSCode
 */
public class SetClientPasswordBySMSCodeApi extends BaseApi {
    private String email;
    private String code;
    private String password;
    public SetClientPasswordBySMSCodeApi(String addressName, String smsCode, String addressPass) {
        methodName = "SetClientPasswordBySMSCode";
        requestUrl = Consts.API_URL.SetClientPasswordBySMSCode;
        email = addressName;
        code = smsCode;
        password = addressPass;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // m_Item1 carries the email, m_Item2 the code and m_Item3 the new password, so the
                // value array must keep this order.
                String[] key = {"m_Item1", "m_Item2", "m_Item3"};
                String[] value = {email, code, password};
                postData = getJsonToString(key, value);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        LoginResultBean bean = new LoginResultBean();
        // Set before parsing, so a non-200 status or bad body leaves the bean as freshly built,
        // without the email or password.
        responseBean.object = bean;
        if (nc.responseCode == 200) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    if(jsonObj != null) {
                        bean.setClientID(jsonObj.optInt("ClientID",0));
                        // Email and password come from this object, not the reply, and are set
                        // only when the reply parses as a JSON object.
                        bean.setEmail(email);
                        bean.setPassword(password);
                        bean.setToken(jsonObj.optString("Token",""));
                        // Missing Token or DeviceNumber becomes "", and a missing ClientID becomes
                        // 0.
                        bean.setDeviceNumber(jsonObj.optString("DeviceNumber",""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
