package com.belvezo.vetrax2.layer.util;

/**
 * Logcat helper for the messaging code, with one fixed tag.
 */
public class Log {

    private static final String TAG = "VetraxLayer";

    /** level is an android.util.Log priority (2 = VERBOSE ... 6 = ERROR). */
    public static boolean isLoggable(int level) {
        return android.util.Log.isLoggable(TAG, level);
    }

    public static void v(String message) {
        android.util.Log.v(TAG, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(TAG, tag + ": " + message);
    }
}
