/*
 * Posts a caller-built target payload unchanged and reports the server's boolean Result. The
 * constructor already fills postData, so sendRequest only runs getResponseData on a new thread.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * 设置目标
 */
public class SetUserTargetApi extends BaseApi {

    public SetUserTargetApi(String TargetData) {
        this.methodName = "SetUserTarget";
        this.requestUrl = Consts.API_URL.SetUserTargetApi;
        postData= TargetData;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        if (nc.responseCode == 200) {
            String responseStr = nc.responseString;
            if (StringUtil.isNotEmpty(responseStr)) {
                try {
                    final JSONObject jsonObj = new JSONObject(responseStr);
                    if (jsonObj != null) {
                        // getBoolean throws if Result is absent or not a boolean; the catch then
                        // leaves responseBean.object unset by this method, and sendResponse still
                        // runs.
                        responseBean.object = jsonObj.getBoolean("Result");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();

    }
}
