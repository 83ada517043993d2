/*
 * Fetches the list of pet activity types with a GET on a background thread and turns the JSON
 * array reply into PetActivityTypesBean items. For each parsed entry it also passes the activity
 * type and average value to PetParentDB.UpdateTrendsGraphs, so parsing and that database update
 * happen together, in array order. The list is placed in responseBean.object before any parsing,
 * and sendResponse runs on every path, whatever the status or parse outcome.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.PetActivityTypesBean;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GetPetActivityTypes
 */
public class GetPetActivityTypesApi extends BaseApi {

    public GetPetActivityTypesApi() {
        methodName = "GetPetActivityTypes";
        requestUrl = Consts.API_URL.GetPetActivityTypesApi;
    }

    @Override
    public void sendRequest() {
        // The request runs on a new thread, so sendRequest returns at once, before any reply has
        // been read.
        new Thread() {
            @Override
            public void run() {
                getResponseDataByGetMethod();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        List<PetActivityTypesBean> list = new ArrayList<PetActivityTypesBean>();
        // The list is attached first, so a non-200 status, an empty body or a parse error still
        // leaves a list as the result, empty or holding the entries parsed before the failure.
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
                            PetActivityTypesBean bean = new PetActivityTypesBean();
                            // optInt yields 0 for a missing or non-numeric field, so an entry such
                            // as {"ActivityType":3} gives a bean with ActivityType 3 and Low,
                            // High, Avg and Stdev all 0.
                            bean.setActivityType(obj.optInt("ActivityType"));
                            bean.setLowValue(obj.optInt("LowValue"));
                            bean.setHighValue(obj.optInt("HighValue"));
                            bean.setAvgValue(obj.optInt("AvgValue"));
                            bean.setStdevValue(obj.optInt("StdevValue"));
                            list.add(bean);

                            // This runs after list.add, so if the update throws, the current bean
                            // is already in the list but later entries are skipped, because the
                            // catch below ends the whole loop.
                            PetParentDB.UpdateTrendsGraphs(bean.getActivityType(), bean.getAvgValue());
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
