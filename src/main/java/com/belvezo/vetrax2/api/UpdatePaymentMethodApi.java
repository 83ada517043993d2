/*
 * Sends a token and a payment method nonce as JSON on a background thread and reads a Key/Value
 * pair back from the reply. The result travels in a ForgetPasswordBean placed in
 * responseBean.object before any checks, so failures deliver a bean with nothing set. sendResponse
 * runs on every path.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class UpdatePaymentMethodApi extends BaseApi {

    private String Token;
    private String PaymentMethodNonce;

    public UpdatePaymentMethodApi(String Token, String PaymentMethodNonce) {
        this.Token = Token;
        this.PaymentMethodNonce = PaymentMethodNonce;
        this.methodName = "UpdatePaymentMethod";
        this.requestUrl = Consts.API_URL.UpdatePaymentMethodApi;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // Index pairing: Token goes out under "Token" and PaymentMethodNonce under
                // "PaymentMethodNonce".
                String[] stringsKey = new String[]{"Token", "PaymentMethodNonce"};
                String[] stringsValue = new String[]{Token, PaymentMethodNonce};
                postData = getJsonToString(stringsKey, stringsValue);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {

        ForgetPasswordBean forgetPasswordBean = new ForgetPasswordBean();
        responseBean.object = forgetPasswordBean;
        if (nc.responseCode == 200) {
            String responseStr = nc.responseString;
            if (StringUtil.isNotEmpty(responseStr)) {
                try {
                    final JSONObject jsonObj = new JSONObject(responseStr);
                    if (jsonObj != null) {
                        // optString gives an empty string instead of throwing when Key or Value is
                        // missing, so a 200 reply with other fields still completes.
                        forgetPasswordBean.setKey(jsonObj.optString("Key"));
                        forgetPasswordBean.setValue(jsonObj.optString("Value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();

    }
}
