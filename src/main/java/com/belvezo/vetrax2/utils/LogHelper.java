package com.belvezo.vetrax2.utils;

import android.util.Log;

import com.belvezo.vetrax2.common.Consts;

/**
 * Logging entry point of L: writes to logcat only when Consts.ENABLE_LOGGING is set.
 */
public class LogHelper {

    /** level is one of "v", "d", "i", "w", "e". */
    public static void callLogger(String level, String tag, String message) {
        if (!Consts.ENABLE_LOGGING) {
            return;
        }
        switch (level) {
            case "v": Log.v(tag, message); break;
            case "d": Log.d(tag, message); break;
            case "w": Log.w(tag, message); break;
            case "e": Log.e(tag, message); break;
            default: Log.i(tag, message);
        }
    }

    public static void i(String tag, String message) {
        callLogger("i", tag, message);
    }

    public static void e(String message) {
        callLogger("e", "L", message);
    }
}
