/*
 * Requests a pet's activity records for a date range and caches them on the device. sendRequest
 * returns at once and, on a new thread, turns the pet ID and the two dates into postData before it
 * calls getResponseData. doResponse turns a 200 reply into a GetActivityDataResultBean. That bean
 * holds the server's EndDate and one ActivityDataBean per ActivityData element. It then saves that
 * EndDate in shared preferences under a per-pet key, inserts the records through PetParentDB, and
 * ends with sendResponse on every path.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ActivityDataBean;
import com.belvezo.vetrax2.entity.GetActivityDataResultBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Path 读活动数据
 */
public class GetActivityDataApi extends BaseApi {
    private String patientID;
    private String startDate;
    private String EndDate;

    /**
     * The three strings are sent unchanged in the request body, and patientID goes out under the
     * key PetID.
     */
    public GetActivityDataApi(String patientID, String StartDate, String EndDate) {
        methodName = "GetActivityData";
        requestUrl = Consts.API_URL.GetActivityDataApi;
        this.patientID = patientID;
        this.startDate = StartDate;
        this.EndDate = EndDate;
    }

    @Override
    public void sendRequest() {
        // Each call starts its own thread and returns at once; postData is written on that thread
        // before getResponseData runs.
        new Thread() {
            @Override
            public void run() {
                // Keys and values are paired by index, so both arrays must keep the same order and
                // length.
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
        // The empty bean is attached before any check, so a non-200 status, an empty body or a
        // parse error still delivers a bean with no list.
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
                        mBean.setmList(mList);
                        // optString gives the text "null" when EndDate is a JSON null, so that
                        // case keeps the date already stored; for patientID "12" the key written
                        // is "PetID12".
                        if (!mBean.getEndDate().equals("null")) {
                            PreferenceHelper.saveToSharedPreferences("PetID"+patientID, mBean.getEndDate());
                        }
                        // Also runs when ActivityData is absent or empty, and then passes an empty
                        // list.
                        PetParentDB.ActivityDataListInsert(mBean.getmList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on every path, including failures caught above.
        sendResponse();
    }
}
