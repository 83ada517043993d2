/*
 * Requests a pet's activity records for a date range through the same GetActivityData endpoint and
 * method name as GetActivityDataApi, and writes them to PetParentDB. The request body is built and
 * posted on a new thread. doResponse reads EndDate and the ActivityData array into a
 * GetActivityDataResultBean. Unlike GetActivityDataApi, it does not store EndDate in shared
 * preferences, so any per-pet saved date stays as it was after this call.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.GetActivityDataResultBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Path 读第一次活动数据
 */
public class GetFirstActivityDataApi extends BaseApi {
    private String patientID;
    private String startDate;
    private String EndDate;

    /**
     * patientID is sent under the request key PetID, and the two dates are passed through
     * unchanged.
     */
    public GetFirstActivityDataApi(String patientID, String StartDate, String EndDate) {
        methodName = "GetActivityData";
        requestUrl = Consts.API_URL.GetActivityDataApi;
        this.patientID = patientID;
        this.startDate = StartDate;
        this.EndDate = EndDate;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                String[] paramsKey = new String[]{"PetID", "StartDate", "EndDate"};
                String[] paramsValue = new String[]{patientID, startDate, EndDate};
                postData = getJsonToString(paramsKey, paramsValue);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        GetActivityDataResultBean mBean = new GetActivityDataResultBean();
        // Attached before any check, so every outcome delivers this bean, even if it stays empty.
        responseBean.object = mBean;
        if (nc.responseCode == 200) {
            String response = nc.responseString;
            if (StringUtil.isNotEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        mBean.setEndDate(jsonObject.optString("EndDate"));
                        List<ActivityDataBean> mList = new ArrayList<ActivityDataBean>();
                        JSONArray m = jsonObject.optJSONArray("ActivityData");
                        if (m != null && m.length() > 0) {
                            ActivityDataBean mM;
                            // Each element becomes one ActivityDataBean; absent numeric fields
                            // read as 0 and an absent CreateDate as an empty string.
                            for (int i = 0; i < m.length(); i++) {
                                JSONObject j = m.optJSONObject(i);
                                mM = new ActivityDataBean();
                                mM.setPatientId(j.optInt("PetID"));
                                mM.setBehaviorType(j.optInt("BehaviorType"));
                                mM.setCreateDate(j.optString("CreateDate"));
                                mM.setHour(j.optInt("Hour"));
                                mM.setQuarterOrdering(j.optInt("QuarterOrdering"));
                                mM.setAmount(j.optInt("Amount"));
                                mList.add(mM);
                            }
                        }
                        // The list is attached only after the loop, so an exception inside the
                        // loop leaves the delivered bean without the partial list and skips the
                        // insert.
                        mBean.setmList(mList);
                        PetParentDB.ActivityDataListInsert(mBean.getmList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, including caught failures.
        sendResponse();
    }
}
