/*
 * Sends a list of TileResponseBean items in one POST and reads a Key/Value reply into a
 * ForgetPasswordBean that is the result on every path. The list is held by reference and turned
 * into the body by getJsonToArray only when the background thread runs, so changes made to it
 * between construction and that moment are included.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.TileResponseBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * ResponseTiles
 */
public class ResponseTilesApi extends BaseApi {
    /**
     * Holds the caller's list itself, not a copy.
     */
    private List<TileResponseBean> ResponseList;

    public ResponseTilesApi(List<TileResponseBean> lRList) {
        methodName = "ResponseTiles";
        requestUrl = Consts.API_URL.ResponseTilesApi;
        ResponseList = lRList;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                postData = getJsonToArray(ResponseList);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        ForgetPasswordBean bean = new ForgetPasswordBean();
        // Set before parsing; a non-200 status or bad body leaves it as freshly built, and missing
        // keys give "".
        responseBean.object = bean;
        if (nc.responseCode == 200) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj != null) {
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
