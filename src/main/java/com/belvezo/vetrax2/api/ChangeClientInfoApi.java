/*
 * Posts a client's first name, last name and phone number, keyed by ClientID, as a JSON body and
 * reports the server's Result string to the listener in a ForgetPasswordBean.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

public class ChangeClientInfoApi extends BaseApi {
	String clientID;
	String firstName;
	String lastName;
	String phoneNumber;

	public ChangeClientInfoApi(String clinetID, String firstName,
			String lastName, String phoneNumber) {
		methodName = "ChangeClientInfo";
		requestUrl = Consts.API_URL.ChangeClientInfoApi;
		this.clientID = clinetID;
		this.firstName = firstName;
		this.lastName = lastName;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void sendRequest() {
		// This outer thread only builds postData; getResponseData then starts a second thread that
		// performs the request and calls doResponse.
		new Thread() {
			public void run() {
				String[] key = { "ClientID", "FirstName", "LastName",
						"PhoneNumber" };
				String[] value = { clientID, firstName, lastName, phoneNumber };
				postData = getJsonToString(key, value);
				L.i(postData);
				getResponseData();
			}
		}.start();

	}
	@Override
	public void doResponse() {
		// The bean is attached before the response code is checked, so the listener always
		// receives a bean. Its key stays unset on a non-200 code, an empty body or a parse error.
		ForgetPasswordBean forgetPasswordBean = new ForgetPasswordBean();
		responseBean.object = forgetPasswordBean;
		responseBean.object = forgetPasswordBean;
		if (nc.responseCode == 200) {
			// 成功
			String data = nc.responseString;
			try {
				if (StringUtil.isNotEmpty(data)) {
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject != null) {
						// getString throws when Result is missing; the catch logs the exception
						// and the key is left unset.
						forgetPasswordBean.setKey(jsonObject
								.getString("Result"));
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sendResponse();

	}

}
