/*
 * Asks the server to send a verification code to an email address by posting it as a JSON body on
 * a background thread. The result is a Boolean read from the reply's Key field; it starts as
 * false, so any failure gives false.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * SendEmailVerificationCode
 */
public class SendEmailVerificationCodeApi extends BaseApi {
    private String email;
    public SendEmailVerificationCodeApi(String addressName) {
        methodName = "SendEmailVerificationCode";
        requestUrl = Consts.API_URL.SendEmailVerificationCodeApi;
        email = addressName;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                String[] key = {"Email"};
                String[] value = {email};
                postData = getJsonToString(key, value);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        // The default false stands for a non-200 status, an empty body, invalid JSON, and a Key
        // that is missing or not a boolean, since getBoolean throws in those cases and the catch
        // keeps this value.
        responseBean.object = false;
        if (nc.responseCode == 200) {//success:到验证码邮箱成功
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    if(jsonObj != null) {
                        // {"Key":true} or {"Key":"true"} gives true; {"Key":1} throws, leaving
                        // false.
                        responseBean.object = jsonObj.getBoolean("Key");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
