// Stand-in for the Atlas UI kit's Util: deauthenticates a Layer client and reports the outcome.
package com.layer.atlas.util;

import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;

public class Util {
    public interface DeauthenticationCallback {
        void onDeauthenticationSuccess(LayerClient client);

        void onDeauthenticationFailed(LayerClient client, String reason);
    }

    /** Succeeds when onDeauthenticated arrives, or at once when nobody is authenticated. */
    public static void deauthenticate(LayerClient client, final DeauthenticationCallback callback) {
        if (client == null) {
            callback.onDeauthenticationFailed(null, "no client");
            return;
        }
        if (!client.isAuthenticated()) {
            callback.onDeauthenticationSuccess(client);
            return;
        }
        client.registerAuthenticationListener(new LayerAuthenticationListener() {
            @Override
            public void onDeauthenticated(LayerClient c) {
                c.unregisterAuthenticationListener(this);
                callback.onDeauthenticationSuccess(c);
            }

            @Override
            public void onAuthenticationChallenge(LayerClient c, String nonce) {
            }

            @Override
            public void onAuthenticated(LayerClient c, String userId) {
            }

            @Override
            public void onAuthenticationError(LayerClient c, LayerException e) {
            }
        });
        client.deauthenticate();
    }
}
