/*
 * Posts an email with an SMS code and reports to the listener, as a Boolean in
 * responseBean.object, whether the server accepted the code.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class CheckClientSMSCodeApi extends BaseApi {
	private String email;
	private String code;

	public CheckClientSMSCodeApi(String email, String code) {
		methodName = "CheckClientSMSCode";
		requestUrl = Consts.API_URL.CheckClientSMSCodeApi;
		this.email = email;
		this.code = code;
	}

	@Override
	public void sendRequest() {
		new Thread() {
			public void run() {
				String[] key = { "key", "value" };
				String[] value = { email, code };
				postData = getJsonToString(key, value);
				getResponseData();
			}
		}.start();

	}

	@Override
	public void doResponse() {
		// Defaults to false, so a non-200 code, an empty body, a missing or unparsable Key, or any
		// parse error all report the code as not accepted.
		responseBean.object=false;
		if (nc.responseCode == 200) {
			// 成功后
			String data = nc.responseString;
			try {
				if (StringUtil.isNotEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject != null) {
						responseBean.object=jsonObject.getBoolean("Key");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sendResponse();
	}	

}
