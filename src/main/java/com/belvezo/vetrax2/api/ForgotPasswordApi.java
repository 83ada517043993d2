/*
 * Starts password recovery by posting the given value with an empty key and reports the server's
 * Key and Value strings to the listener.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class ForgotPasswordApi extends BaseApi {
	private String value;

	public ForgotPasswordApi(String value) {
		methodName = "ForgotPassword";
		requestUrl = Consts.API_URL.ForgotPasswordApi;
		this.value = value;
	}

	@Override
	public void sendRequest() {
		new Thread() {
			public void run() {
				String[] key = { "key", "value" };
				// Named value2 because the field is named value. The key slot is sent empty and
				// the field's content goes under value.
				String[] value2 = { "", value };
				postData = getJsonToString(key, value2);
				L.i(postData);
				getResponseData();
			}
		}.start();

	}

	@Override
	public void doResponse() {
		ForgetPasswordBean forgetPasswordBean = new ForgetPasswordBean();
		responseBean.object = forgetPasswordBean;
		// Only a 200 code is parsed. Other codes leave the bean's Key and Value unset, but the
		// listener is still called.
		if (nc.responseCode == 200) {
			// 成功
			String data = nc.responseString;
			try {
				if (StringUtil.isNotEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject != null) {
						forgetPasswordBean.setKey(jsonObject.optString("Key"));
						forgetPasswordBean.setValue(jsonObject
								.optString("Value"));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sendResponse();
	}

}
