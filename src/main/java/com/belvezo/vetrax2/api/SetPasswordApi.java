/*
 * Sends a key/value pair as JSON on a background thread and turns the reply into a SetPasswordBean
 * holding a client ID and token. sendRequest builds postData and calls getResponseData; doResponse
 * reads the status and body from nc, fills the bean and always ends with sendResponse.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.SetPasswordBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class SetPasswordApi extends BaseApi {

    private String value, userKey;

    public SetPasswordApi(String userKey, String value) {
        this.methodName = "SetPassword";
        this.requestUrl = Consts.API_URL.SetPasswordApi;
        this.value = value;
        this.userKey = userKey;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // The two arrays pair by index, so userKey goes out under "key" and value under
                // "value".
                String[] stringsKey = new String[]{"key", "value"};
                String[] stringsValue = new String[]{userKey, value};
                postData = getJsonToString(stringsKey, stringsValue);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        // The bean is attached before any check, so a non-200 status, an empty body or bad JSON
        // still delivers a bean, just with nothing set.
        SetPasswordBean setPasswordBean = new SetPasswordBean();
        responseBean.object = setPasswordBean;
        if (nc.responseCode == 200) {
            String responseStr = nc.responseString;
            if (StringUtil.isNotEmpty(responseStr)) {
                try {
                    final JSONObject jsonObj = new JSONObject(responseStr);
                    if (jsonObj != null) {
                        // A missing ClientID falls back to 0.
                        setPasswordBean.setClientID(jsonObj.optInt("ClientID", 0));
                        setPasswordBean.setToken(jsonObj.optString("Token"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();

    }
}
