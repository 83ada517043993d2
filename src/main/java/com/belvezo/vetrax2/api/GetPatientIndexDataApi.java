/*
 * Posts a patient ID, a start date and a day count to the patient index endpoint. days is turned
 * into its decimal text so every request value is a string; for example, 7 is sent as "7".
 * doResponse only tries to read the reply as JSON and assigns nothing to responseBean.object, so
 * it adds no parsed result of its own.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * @Path 获取采样数据
 */
public class GetPatientIndexDataApi extends BaseApi {
    private String patientId;
    private String startDate;
    private int days;

    public GetPatientIndexDataApi(String patientId, String startDate, int days) {
        methodName = "GetPatientIndexData";
        requestUrl = Consts.API_URL.GetPatientIndexData;
        this.startDate = startDate;
        this.patientId = patientId;
        this.days = days;
    }

    @Override
    public void sendRequest() {
        new Thread() {
            @Override
            public void run() {
                // The key here is PatientID, while the activity requests in this package use
                // PetID.
                String[] paramsKey = new String[]{"PatientID", "StartDate", "Days"};
                String[] paramsValue = new String[]{patientId, startDate, String.valueOf(days)};
                postData = getJsonToString(paramsKey, paramsValue);
                L.i(postData);
                getResponseData();
            }
        }.start();
    }

    @Override
    public void doResponse() {
        if (nc.responseCode == 200) {
            String response = nc.responseString;
            if (StringUtil.isNotEmpty(response)) {
                try {
                    // 只校验返回内容是否为 JSON，数据未解析
                    new JSONObject(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached whether or not the body parsed.
        sendResponse();
    }
}
