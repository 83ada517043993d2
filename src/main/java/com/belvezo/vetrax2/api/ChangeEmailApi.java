/*
 * Posts the client id and a new email under the generic key and value field names and passes the
 * server's Key and Value strings to the listener.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class ChangeEmailApi extends BaseApi {
	private String clientID;
	private String Email;

	public ChangeEmailApi(String clientID, String Email) {
		methodName = "ChangeEmail";
		requestUrl = Consts.API_URL.ChangeEmailApi;
		this.clientID = clientID;
		this.Email = Email;
	}

	@Override
	public void sendRequest() {
		new Thread() {
			public void run() {
				// The id goes under key and the email under value, matched by array index, and not
				// under named fields.
				String[] key = { "key", "value" };
				String[] value = { clientID, Email };
				postData = getJsonToString(key, value);
				L.i(postData);
				getResponseData();
			}
		}.start();
	}

	@Override
	public void doResponse() {
		ForgetPasswordBean loginResultBean = new ForgetPasswordBean();
		responseBean.object = loginResultBean;
		if (nc.responseCode == 200) {
			// 成功
			String data = nc.responseString;
			try {
				if (StringUtil.isNotEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject != null) {
						// optString returns an empty string for a missing field instead of
						// throwing, so a reply that has only one of the two fields still fills
						// that field.
						loginResultBean.setKey(jsonObject.optString("Key"));
						loginResultBean.setValue(jsonObject.optString("Value"));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sendResponse();
	}
}
