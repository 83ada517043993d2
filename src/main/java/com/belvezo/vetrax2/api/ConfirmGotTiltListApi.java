/*
 * Tells the server by GET that a tile list was received, passing the client id and guid as path
 * segments, and reports the Key and Value of the reply.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class ConfirmGotTiltListApi extends BaseApi {
	public ConfirmGotTiltListApi(String clientID, String GetGuid) {
		methodName = "ConfirmGotTileList";
		// Example: clientID 12 and guid g1 give the base URL followed by /12/g1. Both values are
		// appended as they are, without URL encoding.
		requestUrl = Consts.API_URL.ConfirmGotTileListApi + "/" + clientID
				+ "/" + GetGuid;
	}

	@Override
	public void sendRequest() {
		// getResponseDataByGetMethod starts its own thread, so this outer thread does nothing but
		// launch it.
		new Thread() {
			public void run() {
				getResponseDataByGetMethod();
			}
		}.start();
		
	}

	@Override
	public void doResponse() {
		ForgetPasswordBean forgetPasswordBean = new ForgetPasswordBean();
		responseBean.object = forgetPasswordBean;
		if (nc.responseCode == 200) {
			// 成功
			String data = nc.responseString;
			try {
				if (StringUtil.isNotEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject != null) {
						forgetPasswordBean.setKey(jsonObject.optString("Key"));
						forgetPasswordBean.setValue(jsonObject.optString("Value"));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sendResponse();
		
	}

}
