/*
 * Requests one plan's details by its ID with a GET on a background thread and copies the JSON
 * object reply into a PlanInfoBean. The plan ID is fixed at construction as the last path segment
 * of the URL. The bean is set as the result before parsing, and sendResponse runs whether or not
 * the call or the parse succeeds.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.PlanInfoBean;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * GetPlanInfoByPlanID
 */
public class GetPlanInfoByPlanIDApi extends BaseApi {
    private int PlanID;
    public GetPlanInfoByPlanIDApi(int pid) {
        PlanID = pid;
        methodName = "GetPlanInfoByPlanID";
        // For pid 42 the URL becomes the configured base followed by "/42"; the value is not
        // checked, so 0 or a negative ID is sent as is.
        requestUrl = Consts.API_URL.GetPlanInfoByPlanIDApi + "/" + pid;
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
        PlanInfoBean bean = new PlanInfoBean();
        // Set before parsing, so callers still get a bean, as freshly built, when the status is
        // not 200 or the body does not parse.
        responseBean.object = bean;
        if (nc.responseCode == 200) {//success:获取成功
            String result = nc.responseString;
            if (StringUtil.isNotEmpty(result)) {
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    if(jsonObj != null) {
                        bean.setPlanID(jsonObj.optInt("PlanID",0));
                        bean.setPlanName(jsonObj.optString("PlanName"));
                        bean.setNextBillingDate(jsonObj.optString("NextBillingDate"));
                        // Price is read as text, not a number; missing keys in this block give ""
                        // for the strings and 0 for PlanID and Frequency.
                        bean.setPrice(jsonObj.optString("Price", ""));
                        bean.setFrequency(jsonObj.optInt("Frequency", 0));
                        bean.setMaskedNumber(jsonObj.optString("MaskedNumber"));
                        bean.setCardType(jsonObj.optString("CardType"));
                        bean.setExpirationDate(jsonObj.optString("ExpirationDate"));
                        bean.setExpirationMonth(jsonObj.optString("ExpirationMonth"));
                        bean.setExpirationYear(jsonObj.optString("ExpirationYear"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sendResponse();
    }
}
