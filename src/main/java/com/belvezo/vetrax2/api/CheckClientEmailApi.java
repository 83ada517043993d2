/*
 * Posts an email address and returns the Email and PhoneNumber that the server reports for it in a
 * CheckClientEmailBean.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.CheckClientEmailBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class CheckClientEmailApi extends BaseApi {
	private String email;

	public CheckClientEmailApi(String email) {
		methodName = "CheckClientEmail";
		requestUrl = Consts.API_URL.CheckClientEmailApi;
		this.email = email;
	}

	@Override
	public void sendRequest() {
		new Thread() {
			public void run() {
				String[] key = { "Email" };
				String[] value = { email };
				postData = getJsonToString(key, value);
				L.i(postData);
				getResponseData();
			}
		}.start();

	}

	@Override
	public void doResponse() {
		CheckClientEmailBean checkClientEmailBean = new CheckClientEmailBean();
		responseBean.object = checkClientEmailBean;
		// For a non-200 code both fields keep the bean's defaults, and the listener still receives
		// the bean.
		if (nc.responseCode == 200) {
			// 成功后
			String data = nc.responseString;
			try {
				if (StringUtil.isNotEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject != null) {
						// The null fallback lets the caller tell an absent field from an empty
						// one: a missing Email or PhoneNumber becomes null, not the empty string.
						checkClientEmailBean.setEmail(jsonObject.optString(
								"Email", null));
						checkClientEmailBean.setPhoneNumber(jsonObject.optString(
								"PhoneNumber", null));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sendResponse();
	}

}
