package com.belvezo.vetrax2.utils;

/**
 * Info-level logging that sends level "i" to LogHelper.callLogger.
 */
public class L extends LogHelper {
    public static final Boolean ENABLED = false;

    public static String DEFAULT_TAG = "L";

    /**
     * Logs an empty info message with the default tag
     */
    public static void i() {
        L.callLogger("i", DEFAULT_TAG, "");
    }

    /**
     * Logs info message
     */
    public static void i(String message) {
        L.callLogger("i", DEFAULT_TAG, message);
    }


    /**
     * Logs No. or Integers if passed
     */
    public static void i(int message) {
        L.callLogger("i", DEFAULT_TAG, String.valueOf(message));
    }

    /**
     * Logs Object info
     */
    public static void i(Object message) {
        // A null message throws NullPointerException here.
        L.callLogger("i", DEFAULT_TAG, message.toString());
    }

    /**
     * Logs given message with tag
     */
    public static void i(String tag, String message) {
        L.callLogger("i", tag, message);
    }
}
