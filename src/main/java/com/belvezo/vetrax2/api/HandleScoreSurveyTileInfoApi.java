/*
 * Posts a plan ID, tile definition ID and order number as a JSON body on a background thread and
 * reads a Key/Value pair from the reply into a HandleScoreSurveyTileInfoBean. The three ints are
 * kept from the constructor, and the body is built inside the thread just before sending. The bean
 * is the result whether or not the call succeeds.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.HandleScoreSurveyTileInfoBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * HandleScoreSurveyTileInfo
 */
public class HandleScoreSurveyTileInfoApi extends BaseApi {
    private int iPlanID;
    private int iTileDefID;
    private int iOrderNumber;
    public HandleScoreSurveyTileInfoApi(int PlanID, int TileDefID, int OrderNumber) {
        methodName = "HandleScoreSurveyTileInfo";
        requestUrl = Consts.API_URL.HandleScoreSurveyTileInfoApi;
        iPlanID = PlanID;
        iTileDefID = TileDefID;
        iOrderNumber = OrderNumber;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // Names and values are written in matching order: PlanID with iPlanID, TileDefID
                // with iTileDefID, OrderNumber with iOrderNumber.
                String[] key = {"PlanID", "TileDefID", "OrderNumber"};
                // Object[] rather than String[], so the ints go in boxed as Integer.
                Object[] value = {iPlanID, iTileDefID, iOrderNumber};
                postData = getJsonToString(key, value);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        HandleScoreSurveyTileInfoBean bean = new HandleScoreSurveyTileInfoBean();
        // Set before parsing; a non-200 status or a bad body leaves the bean as freshly built.
        responseBean.object = bean;
        if (nc.responseCode == 200) {
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj != null) {
                        // optString turns a missing Key or Value into "" instead of throwing.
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
