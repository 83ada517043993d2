/*
 * Fetches the stored payment cards for the current client by GET and returns them as a list of
 * PaymentInfoBean. Unlike the URLs in this package that use loginResultBean, this one uses the ID
 * of DataMgr.getmClient(), read once in the constructor. A client must therefore be present there
 * when this object is created. doResponse expects a top-level JSON array and copies each card's
 * masked number, type, expiry fields and token as strings.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.PaymentInfoBean;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payment Method List By ClientID
 */
public class GetPaymentInfoApi extends BaseApi {
    public GetPaymentInfoApi() {
        methodName = "GetCreditCardListByClientID";
        requestUrl = Consts.API_URL.GetCreditCardListApi + "/" + DataMgr.getmClient().getId();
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
        List<PaymentInfoBean> mList = new ArrayList<PaymentInfoBean>();
        // Attached before parsing, so a non-200 status or a bad body delivers an empty list, while
        // an exception partway through the array keeps the cards already added.
        responseBean.object = mList;
        if (nc.responseCode == 200) {
            String response = nc.responseString;
            if (StringUtil.isNotEmpty(response)) {
                try {
                    JSONArray m = new JSONArray(response);
                    if (m != null && m.length() > 0) {
                        PaymentInfoBean mBean;
                        for (int i = 0; i < m.length(); i++) {
                            JSONObject j = m.optJSONObject(i);
                            mBean = new PaymentInfoBean();
                            mBean.setMaskedNumber(j.optString("MaskedNumber"));
                            mBean.setCardType(j.optString("CardType"));
                            mBean.setExpirationDate(j.optString("ExpirationDate"));
                            // Expiry is kept both as the combined ExpirationDate and as separate
                            // month and year strings, all copied as sent.
                            mBean.setExpirationMonth(j.optString("ExpirationMonth"));
                            mBean.setExpirationYear(j.optString("ExpirationYear"));
                            mBean.setToken(j.optString("Token"));
                            mList.add(mBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, so callers get the list even when the request failed.
        sendResponse();
    }
}
