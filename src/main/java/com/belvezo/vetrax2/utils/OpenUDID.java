package com.belvezo.vetrax2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random device id made once per installation and kept in its own preferences file.
 */
public class OpenUDID {

    private static final String PREFS = "openudid_prefs";
    private static final String KEY = "openudid";
    private static String openUDID;

    public static void syncContext(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        openUDID = prefs.getString(KEY, null);
        if (openUDID == null) {
            openUDID = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, openUDID).apply();
        }
    }

    /** null until syncContext has run. */
    public static String getOpenUDID() {
        return openUDID;
    }
}
