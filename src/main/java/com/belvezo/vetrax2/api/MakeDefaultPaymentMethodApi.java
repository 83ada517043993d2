/*
 * Posts a Token and a ClientId value as a JSON body on a background thread and reads a Key/Value
 * reply into a ForgetPasswordBean, the same bean type ResponseTilesApi uses for its reply. Both
 * strings are captured at construction. The bean is set before parsing and is the result whether
 * or not the call succeeds.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * MakeDefaultPaymentMethod
 */
public class MakeDefaultPaymentMethodApi extends BaseApi {
    private String Token;
    private String ClientId;

    public MakeDefaultPaymentMethodApi(String tk, String eml) {
        Token = tk;
        // The second constructor argument is what goes out under the ClientId key.
        ClientId = eml;
        methodName = "MakeDefaultPaymentMethod";
        requestUrl = Consts.API_URL.MakeDefaultPaymentMethodApi;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                String[] key = {"Token", "ClientId"};
                String[] value = {Token, ClientId};
                postData = getJsonToString(key, value);
                // Only the method name is logged here, not the body holding the token.
                L.i(methodName);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ForgetPasswordBean bean = new ForgetPasswordBean();
        // Set before parsing, so a failed call still leaves a freshly built bean as the result.
        responseBean.object = bean;
        if (nc.responseCode == 200) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj != null) {
                        // A missing Key or Value is stored as "" rather than causing an error.
                        bean.setKey(jsonObj.optString("Key"));
                        bean.setValue(jsonObj.optString("Value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
