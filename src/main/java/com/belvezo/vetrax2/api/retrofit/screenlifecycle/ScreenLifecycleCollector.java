/*
 * Collects destroy callbacks in the order they are added and runs each one when
 * notifyScreenDestroyEvent is called, printing any exception instead of throwing it.
 */
package com.belvezo.vetrax2.api.retrofit.screenlifecycle;

import java.util.LinkedList;
import java.util.List;

public class ScreenLifecycleCollector implements ScreenLifecycle{

    private List<ScreenLifecycleCallback> screenLifecycleCallbacks = new LinkedList<>();

    @Override
    public void addScreenLifecycleCallback(ScreenLifecycleCallback screenLifecycleCallback) {
        screenLifecycleCallbacks.add(screenLifecycleCallback);
    }

    public void notifyScreenDestroyEvent() {
        // The try wraps the whole loop, so an exception from one callback skips every callback
        // after it, and the list is never cleared, so a second notify runs them all again.
        try {
            for (ScreenLifecycleCallback screenLifecycleCallback : screenLifecycleCallbacks) {
                screenLifecycleCallback.onDestroy();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
