/*
 * Reacts to Layer connection changes. A completed connection starts authentication, which leads to
 * the challenge handling in MyAuthenticationListener. A disconnection or a connection error clears
 * AppContext.isLayerConnecting.
 */
package com.belvezo.vetrax2.layer;

import android.util.Log;

import com.belvezo.vetrax2.app.AppContext;
import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerConnectionListener;

/**
 * check connection status
 */
public class MyConnectionListener implements LayerConnectionListener {

	private final static String TAG = MyConnectionListener.class.getSimpleName();

	@Override
	public void onConnectionConnected(LayerClient layerClient) {
		Log.v(TAG, "Connected to Layer");
		// Authenticating right after connecting is what triggers the identity-token challenge.
		layerClient.authenticate();
	}

	@Override
	public void onConnectionDisconnected(LayerClient layerClient) {
		AppContext.isLayerConnecting = false;
		Log.v(TAG, "Connection to Layer closed");
	}

	@Override
	public void onConnectionError(LayerClient layerClient, LayerException e) {
		AppContext.isLayerConnecting = false;
		Log.v(TAG, "Error connecting to layer: " + e.toString());
	}
}
