/*
 * Lets other code register callbacks to run when a screen is destroyed.
 */
package com.belvezo.vetrax2.api.retrofit.screenlifecycle;

public interface ScreenLifecycle {

    public void addScreenLifecycleCallback(ScreenLifecycleCallback screenLifecycleCallback);
}
