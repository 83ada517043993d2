/*
 * Answers Layer authentication challenges with an identity token fetched from the app's server,
 * and clears AppContext.isLayerConnecting when an attempt ends. The challenge nonce is posted with
 * the logged-in client's ID and token, and the returned identity_token is handed back to the Layer
 * client. DataMgr.loginResultBean must be set before a challenge arrives, since the request is
 * built from it.
 */
package com.belvezo.vetrax2.layer;

import android.os.AsyncTask;
import android.util.Log;

import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.Consts;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.network.HttpConnect;
import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * user authentication
 */
public class MyAuthenticationListener implements LayerAuthenticationListener {

	private final static String TAG = MyAuthenticationListener.class.getSimpleName();

	@Override
	public void onAuthenticationChallenge(LayerClient client, String nonce) {
		// request the identity token from the server and answer the authentication challenge with it
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {

					HttpPost post = new HttpPost(Consts.API_URL.GetLayerIdentityTokenApi);
					post.setHeader("Content-Type", "application/json");
					post.setHeader("Accept", "application/json");
					post.setHeader("ClientToken", DataMgr.loginResultBean.getToken());
					// Example: client ID 42 with nonce n sends {"key":"C42","value":n}.
					JSONObject jsonObject = new JSONObject()
							.put("key", "C" + DataMgr.loginResultBean.getClientID())
							.put("value", nonce);

					StringEntity entity = new StringEntity(jsonObject.toString());
					post.setEntity(entity);

					HttpConnect httpConnect = new HttpConnect();
					CloseableHttpClient httpClient = httpConnect.buildSSLCloseableHttpClient();
					String content;
					// The nested finally blocks close the response and then the client, even if
					// the request or the body read throws.
					try {
						CloseableHttpResponse response = httpClient.execute(post);
						try {
							HttpEntity responseEntity = response.getEntity();
							content = EntityUtils.toString(responseEntity);
						} finally {
							response.close();
						}
					} finally {
						httpClient.close();
					}

					JSONObject obj = new JSONObject(content);
					// optString gives an empty string when identity_token is missing, and that
					// empty string is still passed to answerAuthenticationChallenge.
					String eit = obj.optString("identity_token");

					client.answerAuthenticationChallenge(eit);
				} catch (Exception e) {
					// Any failure leaves the challenge unanswered and clears the connecting flag.
					AppContext.isLayerConnecting=false;
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	@Override
	public void onAuthenticated(LayerClient layerClient, String userID) {
		// If not yet connected, a connect is requested and the flag stays set; otherwise the
		// attempt is complete and the flag is cleared.
		if (!layerClient.isConnected()) {
			layerClient.connect();
		}else{
			AppContext.isLayerConnecting = false;
		}
		Log.e(TAG, "Authentication successful");
	}

	@Override
	public void onAuthenticationError(LayerClient layerClient, LayerException e) {
		AppContext.isLayerConnecting = false;
		Log.e(TAG, "There was an error authenticating: " + e);
	}

	@Override
	public void onDeauthenticated(LayerClient client) {
		AppContext.isLayerConnecting = false;
		Log.v(TAG, "User is deauthenticated.");
	}
}
