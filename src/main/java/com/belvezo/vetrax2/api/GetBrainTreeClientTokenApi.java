/*
 * Fetches a token by GET with no request body and returns the reply's Key and Value strings in a
 * ForgetPasswordBean, which serves as a key-value holder. The fetch runs on a new thread.
 * doResponse fills the bean only on status 200 with a non-empty JSON body, and sendResponse runs
 * on every path.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * 获取 brain tree Token
 */
public class GetBrainTreeClientTokenApi extends BaseApi {
    public GetBrainTreeClientTokenApi() {
        methodName = "GetBrainTreeClientToken";
        requestUrl = Consts.API_URL.GetBrainTreeClientTokenApi;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // This is a GET request, so no postData is built.
                getResponseDataByGetMethod();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ForgetPasswordBean forgetPasswordBean = new ForgetPasswordBean();
        // Attached first, so a failed call still delivers the bean with nothing assigned to its
        // key or value.
        responseBean.object = forgetPasswordBean;
        if (nc.responseCode == 200) {
            String response = nc.responseString;
            if (StringUtil.isNotEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        // Missing keys give empty strings rather than null.
                        forgetPasswordBean.setKey(jsonObject.optString("Key"));
                        forgetPasswordBean.setValue(jsonObject.optString("Value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
