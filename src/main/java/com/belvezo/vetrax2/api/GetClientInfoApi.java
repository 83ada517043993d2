/*
 * Loads the logged-in client's profile by GET and stores it on the device. The URL ends with the
 * client ID from DataMgr.loginResultBean, read once in the constructor, so that bean must be
 * filled before this object is created. On a 200 JSON reply doResponse builds a ClientBean and
 * takes its password from the login_pwd preference rather than from the reply. It inserts the bean
 * with PetParentDB.ClientInsert and then records its email as login_id; sendResponse always
 * follows.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 * @Path 获取Client信息
 */
public class GetClientInfoApi extends BaseApi {
    public GetClientInfoApi() {
        methodName = "GetClientInfo";
        requestUrl = Consts.API_URL.GetClientInfoApi + "/" + DataMgr.loginResultBean.getClientID();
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
        ClientBean mBean = new ClientBean();
        responseBean.object = mBean;
        if (nc.responseCode == 200) {
            String response = nc.responseString;
            if (StringUtil.isNotEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        // A missing ClientID becomes 0.
                        mBean.setId(jsonObject.optInt("ClientID", 0));
                        // The reply carries no password, so the stored one is copied into the bean
                        // before the bean is written to the database.
                        String loginPwd = (String) PreferenceHelper.getFromSharedPreferences("login_pwd",
                                String.class.getName());
                        mBean.setPassword(loginPwd);
                        mBean.setClientName(jsonObject.optString("FullName"));
                        mBean.setEmail(jsonObject.optString("Email", ""));
                        mBean.setFirstName(jsonObject.optString("FirstName"));
                        mBean.setLastName(jsonObject.optString("LastName"));
                        mBean.setPhoneNumber(jsonObject.optString("PhoneNumber"));
                        PetParentDB.ClientInsert(mBean);
                        // Email defaults to an empty string above, so a reply without it saves an
                        // empty login_id.
                        PreferenceHelper.saveToSharedPreferences("login_id", mBean.getEmail());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path and delivers the bean even when nothing was parsed.
        sendResponse();
    }
}
