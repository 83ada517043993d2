/*
 * Fetches tile data per pet for the logged-in client on this device. The URL ends with the client
 * ID and the OpenUDID value, both read at construction, and a GET on a background thread returns a
 * JSON array that becomes HomeTileListBean items. Each item keeps the Tiles field as the raw
 * string from the reply; the list is the result on every path.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.HomeTileListBean;
import com.belvezo.vetrax2.utils.OpenUDID;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GetTileList
 */
public class GetTileListApi extends BaseApi {
    public GetTileListApi() {
        methodName = "GetTileList";
        String deviceUID = OpenUDID.getOpenUDID();
        // For client 7 and a device ID D the URL is the base + "/7/D"; both values are fixed when
        // the object is built, and DataMgr.loginResultBean must already be set.
        requestUrl = Consts.API_URL.GetTileListApi + "/" + DataMgr.loginResultBean.getClientID() + "/" + deviceUID;//deviceuid
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                getResponseDataByGetMethod();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        List<HomeTileListBean> list = new ArrayList<HomeTileListBean>();
        // Attached before parsing, so any failure still leaves a list, empty or partly filled, as
        // the result.
        responseBean.object = list;
        if (nc.responseCode == 200) {//success:获取成功
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    // [{},{},...] parse
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.optJSONObject(i);
                            HomeTileListBean bean = new HomeTileListBean();
                            bean.setPetID(obj.optInt("PetID",0));
                            // Tiles is stored as the unparsed string; PetID defaults to 0 when
                            // absent.
                            bean.setTiles(obj.optString("Tiles"));
                            list.add(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
