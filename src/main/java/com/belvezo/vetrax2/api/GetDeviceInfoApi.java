/*
 * Posts a client ID and reads back the linked device as a DeviceInfo holding a pet ID, a device
 * number and a firmware string. The body is built and the request sent on a new thread. doResponse
 * fills the bean only on a 200 reply with a non-empty JSON body, and sendResponse runs in every
 * case.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.DeviceInfo;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * @Path 获得farmware
 */
public class GetDeviceInfoApi extends BaseApi {
    private String ClientID;

    public GetDeviceInfoApi(String ClientID) {
        methodName = "GetDeviceInfo";
        requestUrl = Consts.API_URL.GetDeviceInfo;
        this.ClientID = ClientID;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                String[] paramsKey = new String[]{"ClientID"};
                String[] paramsValue = new String[]{ClientID};
                // Builds a JSON object whose single key is ClientID.
                postData = getJsonToString(paramsKey, paramsValue);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        DeviceInfo mBean = new DeviceInfo();
        responseBean.object = mBean;
        if (nc.responseCode == 200) {
            String response = nc.responseString;
            if (StringUtil.isNotEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        // Absent fields fall back to 0 for PetID and to empty strings for the text
                        // fields, so callers get no null from this parse.
                        mBean.setPetID(jsonObject.optInt("PetID", 0));
                        mBean.setDeviceNumber(jsonObject.optString("DeviceNumber",""));
                        mBean.setFirmware(jsonObject.optString("Firmware",""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
