/*
 * Lists the plans of the logged-in client. The client ID from DataMgr.loginResultBean is read at
 * construction and appended to the URL, then a GET on a background thread fetches a JSON array
 * that becomes PlanListBean items holding plan ID, pet name and type name. The list is the result
 * even when empty, and sendResponse runs on every path.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.PlanListBean;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GetPlanListByClientID
 */
public class GetPlanListByClientIDApi extends BaseApi {
    public GetPlanListByClientIDApi() {
        methodName = "GetPlanListByClientID";
        // DataMgr.loginResultBean must be set before construction; the client ID is captured now,
        // so a later change of login does not alter this request's URL.
        requestUrl = Consts.API_URL.GetPlanListByClientIDApi + "/" + DataMgr.loginResultBean.getClientID();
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
        List<PlanListBean> list = new ArrayList<PlanListBean>();
        // Attached before parsing, so an error status or bad body yields an empty list, and a
        // failure partway through keeps the items parsed so far.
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
                            PlanListBean bean = new PlanListBean();
                            // An entry lacking fields is still added, with 0 for a missing PlanID
                            // and "" for missing names.
                            bean.setPlanID(obj.optInt("PlanID"));
                            bean.setPetName(obj.optString("PetName"));
                            bean.setTypeName(obj.optString("TypeName"));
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
