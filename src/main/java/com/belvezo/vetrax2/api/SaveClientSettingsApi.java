/*
 * Posts a caller-built settings string unchanged as the request body on a background thread. The
 * reply is only parsed to check that it is a JSON object; nothing from it is stored, and
 * responseBean.object is not set here, so it keeps whatever value it already had when sendResponse
 * runs.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * SetClientSetting
 */
public class SaveClientSettingsApi extends BaseApi {
    private String settingData;
    public SaveClientSettingsApi(String data) {
        methodName = "SetClientSetting";
        requestUrl = Consts.API_URL.SetClientSettingApi;
        settingData = data;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // The string is sent exactly as given, so the caller must pass the finished body.
                postData = settingData;
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        if (nc.responseCode == 200) {//success:获取成功
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    // The parsed object is discarded; a body that is not a JSON object only prints
                    // a stack trace.
                    new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
