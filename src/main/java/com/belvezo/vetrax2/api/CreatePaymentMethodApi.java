/*
 * Posts the client id together with a payment method nonce and reports the server's Key and Value
 * strings to the listener in a ForgetPasswordBean.
 */
package com.belvezo.vetrax2.api;

import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;

import org.json.JSONObject;

/**
 *  支付相关的API
 */
public class CreatePaymentMethodApi extends BaseApi {

	private String ClientID;
	private String PaymentMethodNonce;

	public CreatePaymentMethodApi(String ClientID, String PaymentMethodNonce) {
		this.ClientID = ClientID;
		this.PaymentMethodNonce=PaymentMethodNonce;
		methodName = "CreatePaymentMethod";
		requestUrl = Consts.API_URL.CreatePaymentMethodApi;
	}

	@Override
	public void sendRequest() {
		new Thread() {
			public void run() {
				// Keys and values pair by index, ClientID first and then PaymentMethodNonce.
				// Reordering one array without the other swaps the two fields in the body.
				String[] key = { "ClientID", "PaymentMethodNonce" };
				String[] value = { ClientID, PaymentMethodNonce };
				postData = getJsonToString(key, value);
				L.i(postData);
				getResponseData();
			}
		}.start();
	}

	@Override
	public void doResponse() {
				 ForgetPasswordBean forgetPasswordBean = new ForgetPasswordBean();
					responseBean.object =forgetPasswordBean;
					// The bean is attached first, so even a failed call gives the listener a bean,
					// with Key and Value unset.
					if (nc.responseCode == 200) {
						// 成功
						String data = nc.responseString;
						try {
							if (StringUtil.isNotEmpty(data)) {
								JSONObject jsonObject = new JSONObject(data);
								if (jsonObject != null) {
									// optString turns a missing Key or Value into an empty string
									// instead of throwing an exception.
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
