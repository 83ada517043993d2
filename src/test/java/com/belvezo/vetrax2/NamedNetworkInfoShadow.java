package com.belvezo.vetrax2;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Robolectric's default networks have no type name, which DataMgr.getNetWorkType (run by
 * AppContext.onCreate) upper-cases; a device names them "WIFI" or "MOBILE".
 */
@Implements(NetworkInfo.class)
public class NamedNetworkInfoShadow extends ShadowNetworkInfo {

    @Implementation
    protected String getTypeName() {
        return getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
