/*
 * Application class that, on process start, installs multidex, starts crash reporting and sets up
 * the data manager, database, preferences and Layer, then serves the rest of the app through
 * static members. getLayerClient builds one Layer client lazily with shared listeners and, on each
 * call, may start connecting or authenticating once a login result and a non-zero client id exist.
 * getPicasso builds a Picasso that loads message parts through that client, and
 * disconnectLayerClient drops both so the next calls rebuild them. The static helpers use
 * instance, so onCreate must run first.
 */
package com.belvezo.vetrax2.app;

import android.content.Context;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.layer.MyAuthenticationListener;
import com.belvezo.vetrax2.layer.MyConnectionListener;
import com.belvezo.vetrax2.utils.OpenUDID;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.crashlytics.android.Crashlytics;
import com.layer.atlas.util.Util;
import com.layer.atlas.util.picasso.requesthandlers.MessagePartRequestHandler;
import com.layer.sdk.LayerClient;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

public class AppContext extends MultiDexApplication {

    public static final String GCM_PROJECT_NUMBER = "YOUR_GCM_PROJECT_NUMBER";


    private Context mContext;
    /**
     * Set in onCreate; until then it is null, and the toast and Picasso helpers use it as their
     * Context.
     */
    public static AppContext instance;
    private static LayerClient layerClient;
    private static Picasso sPicasso;
    private static Toast mToast;
    private static MyAuthenticationListener authenticationListener;
    private static MyConnectionListener connectionListener;

    /**
     * Set true here just before connect or authenticate starts and false in onCreate; while true,
     * getLayerClient starts neither again.
     */
    public static boolean isLayerConnecting = false;

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * One Toast is shared: the first call inflates view_toast and creates it, later calls only
     * replace the message text, so a new message replaces the current one instead of queuing
     * another toast.
     */
    public static void showToast(final String msg) {
        if (mToast == null) {
            View view = LayoutInflater.from(instance).inflate(R.layout.view_toast, null);
            mToast = new Toast(instance);
            mToast.setView(view);
            TextView content = (TextView)view.findViewById(R.id.message);
            content.setText(msg);
        } else {
            TextView content = (TextView) mToast.getView().findViewById(R.id.message);
            content.setText(msg);
        }

        mToast.show();
    }
    /**
     * Uses the same shared toast as showToast, and the duration set here stays on it for later
     * showToast calls.
     */
    public static void showLongToast(final String msg) {
        if (mToast == null) {
            View view = LayoutInflater.from(instance).inflate(R.layout.view_toast, null);
            mToast = new Toast(instance);
            mToast.setView(view);
            TextView content = (TextView)view.findViewById(R.id.message);
            content.setText(msg);
        } else {
            TextView content = (TextView) mToast.getView().findViewById(R.id.message);
            content.setText(msg);
        }
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Returns null while isValidAppID is false; otherwise the client is built on the first call
     * and kept until disconnectLayerClient clears it.
     */
    public static LayerClient getLayerClient() {

        if (isValidAppID()) {
            if (layerClient == null) {

                LayerClient.Options lOptions = new LayerClient.Options();

                // Tells the local client not to perform strict configuration checks.
                // If enabled, Client will skip verification of client configuration information, such as
                // whether your Layer App ID is incorrectly formatted.
                // Remove this line to enable strict configuration checks.
                lOptions.skipConfigurationCheck(true);

                lOptions.useFirebaseCloudMessaging(true);
                lOptions.broadcastPushInForeground(true);
                lOptions.historicSyncPolicy(LayerClient.Options.HistoricSyncPolicy.ALL_MESSAGES);
                layerClient = LayerClient.newInstance(getInstance(), "layer:///apps/production/YOUR_LAYER_APP_ID", lOptions);

                // The listeners may already exist from onCreate; reusing them means the same two
                // instances are registered with every client built here.
                if (null == connectionListener) {
                    connectionListener = new MyConnectionListener();

                }
                if (null == authenticationListener) {
                    authenticationListener = new MyAuthenticationListener();

                }

                layerClient.registerConnectionListener(connectionListener);
                layerClient.registerAuthenticationListener(authenticationListener);

            }

            // Starts work only when nothing is in progress, a login result is held and the client
            // id is non-zero: a disconnected client is connected, a connected but unauthenticated
            // one is authenticated, and an authenticated one is left alone.
            if (!isLayerConnecting && DataMgr.loginResultBean != null
                    && !layerClient.isConnecting()
                    && DataMgr.getmClient().getId() != 0) {
                // Connect to Layer
                if (!layerClient.isConnected()) {
                    isLayerConnecting = true;
                    layerClient.connect();
                } else if (!layerClient.isAuthenticated()) {
                    isLayerConnecting = true;
                    layerClient.authenticate();
                }
            }

        }


        return layerClient;
    }

    /**
     * Forwards both outcomes unchanged to the caller; getting the client here can also build it or
     * start a connection, as getLayerClient does.
     */
    public static void deauthenticate(final Util.DeauthenticationCallback callback) {
        Util.deauthenticate(getLayerClient(), new Util.DeauthenticationCallback() {
            @Override
            public void onDeauthenticationSuccess(LayerClient client) {
                callback.onDeauthenticationSuccess(client);
            }

            @Override
            public void onDeauthenticationFailed(LayerClient client, String reason) {
                callback.onDeauthenticationFailed(client, reason);

            }
        });
    }

    /**
     * Clearing the references makes the next getLayerClient build a fresh client, and the next
     * getPicasso a Picasso that loads through it.
     */
    public static void disconnectLayerClient() {
        // Deauthenticates only an authenticated client, then drops the reference either way.
        if (layerClient != null) {
            if (layerClient.isAuthenticated()) {
                layerClient.deauthenticate();
            }
            layerClient = null;
        }
        if (sPicasso != null) {
            // The old Picasso's request handler was built with the dropped client, so it is shut
            // down rather than reused.
            sPicasso.shutdown();
            sPicasso = null;
        }
    }

    /**
     * @return true if Layer App ID is properly formatted
     */
    private static boolean isValidAppID() {
        return !"layer:///apps/production/YOUR_LAYER_APP_ID".equalsIgnoreCase("LAYER_APP_ID");
    }

    /**
     * Built once per Layer client, with the client that getLayerClient gives.
     */
    public static Picasso getPicasso() {
        // The first call goes through getLayerClient, so it may build the client or start
        // connecting it.
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(instance)
                    .addRequestHandler(new MessagePartRequestHandler(getLayerClient()))
                    .build();
        }
        return sPicasso;
    }

    @Override
    public void onCreate() {


        // Runs before super.onCreate so classes in secondary dex files can load during the setup
        // below.
        MultiDex.install(this);

        super.onCreate();


        Fabric.with(this, new Crashlytics());
        this.mContext = this.getApplicationContext();
        // From here on the static helpers have their Context; nothing earlier in onCreate may call
        // them.
        instance = this;

        DataMgr.getInstance().initData(getApplicationContext());
        PetParentDB.initDatabase(mContext);
        PreferenceHelper.initPreference(getApplicationContext());

        // Called during onCreate, before getLayerClient can build any client.
        LayerClient.applicationCreated(this);

        if (null == connectionListener) {
            connectionListener = new MyConnectionListener();
        }
        if (null == authenticationListener) {
            authenticationListener = new MyAuthenticationListener();
        }
        //init OpenUDID
        OpenUDID.syncContext(mContext);

        isLayerConnecting = false;
    }

    public void showToast(final int resId) {
        showToast(getString(resId));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Each getLayerClient call here may build the client or start a connection, as it does
        // anywhere else.
        if (getLayerClient() != null && getLayerClient().isAuthenticated()) {
            getLayerClient().deauthenticate();
        }
    }

    public static void enableStrictMode(Context context) {
        // The thread policy applies to the calling thread and logs network access made on it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectNetwork()
                .penaltyLog()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .penaltyLog()
                .build());
    }


}
