/*
 * Logs a client in with a stored key, sent under key with an empty value, and returns the
 * ClientID, Email, Password and Token from the reply in a LoginResultBean.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class ClientLoginByKeyApi extends BaseApi {
	private String userkey;

	public ClientLoginByKeyApi(String userkey) {
		methodName = "ClientLoginByKey";
		requestUrl = Consts.API_URL.ClientLoginByKeyApi;
		this.userkey = userkey;
	}

	@Override
	public void sendRequest() {
		new Thread() {
			public void run() {
				String[] key = { "key", "value" };
				// The value slot is sent as an empty string, so the JSON body still carries both
				// key and value fields.
				String[] value = { userkey, "" };
				postData = getJsonToString(key, value);
				getResponseData();
			}
		}.start();

	}

	@Override
	public void doResponse() {
		LoginResultBean loginResultBean = new LoginResultBean();
		responseBean.object = loginResultBean;
		if (nc.responseCode == 200) {
			// 成功后
			String data = nc.responseString;
			try {
				if (StringUtil.isNotEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject != null) {
						// Missing fields fall back to 0 or to the empty string, so a ClientID of 0
						// also results from a reply that lacks the field.
						loginResultBean.setClientID(jsonObject.optInt(
								"ClientID", 0));
						loginResultBean.setEmail(jsonObject.optString("Email",
								""));
						loginResultBean.setPassword(jsonObject.optString(
								"Password", ""));
						loginResultBean.setToken(jsonObject
								.optString("Token", ""));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sendResponse();
	}

}
