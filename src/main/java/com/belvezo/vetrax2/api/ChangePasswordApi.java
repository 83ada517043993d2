/*
 * Posts the client id, the old password and the new password as m_Item1 to m_Item3, then reports
 * the server's Key and Value strings to the listener.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class ChangePasswordApi extends BaseApi {
	private String clinetID;
	private String oldPassword;
	private String newPassword;

	public ChangePasswordApi(String clinetID, String oldPassword,
			String newPassword) {
		methodName = "ChangePassword";
		requestUrl = Consts.API_URL.ChangePasswordApi;
		this.clinetID = clinetID;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public void sendRequest() {
		new Thread() {
			public void run() {
				// The names pair with the values by index: m_Item1 is the client id, m_Item2 the
				// old password and m_Item3 the new one. Reordering one array without the other
				// swaps the fields.
				String[] key = { "m_Item1", "m_Item2", "m_Item3" };
				String[] value = { clinetID, oldPassword, newPassword };
				postData = getJsonToString(key, value);
				getResponseData();
			}
		}.start();

	}

	@Override
	public void doResponse() {
		ForgetPasswordBean loginResultBean = new ForgetPasswordBean();
		responseBean.object = loginResultBean;
		// A non-200 code skips parsing, so the listener receives a bean whose Key and Value were
		// never set.
		if (nc.responseCode == 200) {
			// 成功
			String data = nc.responseString;
			try {
				if (StringUtil.isNotEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject != null) {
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
