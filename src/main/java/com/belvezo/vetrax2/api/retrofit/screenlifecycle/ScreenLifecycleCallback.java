/*
 * Callback whose onDestroy runs when a screen is destroyed.
 */
package com.belvezo.vetrax2.api.retrofit.screenlifecycle;

public interface ScreenLifecycleCallback {

    void onDestroy();

}
