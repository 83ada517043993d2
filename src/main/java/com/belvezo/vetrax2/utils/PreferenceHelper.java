/*
 * Wraps the app's default SharedPreferences behind static methods. initPreference must run first:
 * it caches one SharedPreferences and one shared Editor in static fields, and most readers and
 * writers use those fields directly. Every write commits synchronously at once. The getInstance
 * singleton holds no state; all data lives in the static fields.
 */
package com.belvezo.vetrax2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Shared Preference class
 */
public class PreferenceHelper {
    /**
     * Set on the first getSharedPreferences call and never reset, so Contexts passed later are
     * ignored.
     */
    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor editor = null;

    private PreferenceHelper() {

    }

    private static class InstanceHolder {
        /**
         * The holder class delays building the instance until getInstance first reads it. JVM
         * class initialization makes that creation happen only once.
         */
        public static PreferenceHelper instance = new PreferenceHelper();
    }

    public static void initPreference(Context context) {
        System.out.println("PreferenceHelper init------------------>");
        getSharedPreferences(context);
        getEditor(context);
    }

    public static synchronized PreferenceHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * After the first call, this returns the same Editor and ignores the context.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        }

        return editor;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return preferences;
    }

    /**
     * Dispatches on the runtime type of value, for example saveToSharedPreferences("k", 5) calls
     * putInt. A null or unlisted type stores nothing but still commits. If initPreference has not
     * run, editor is null and nothing happens. A Set is stored with an unchecked cast to a set of
     * strings.
     */
    public static void saveToSharedPreferences(String currentKey, Object value) {
        if (editor != null) {
            if (value instanceof String) {
                editor.putString(currentKey, String.valueOf(value));
            } else if (value instanceof Integer) {
                // Integer, Long and Float pass through their string form, which parses back to the
                // same number.
                editor.putInt(currentKey, Integer.parseInt(String.valueOf(value)));
            } else if (value instanceof Boolean) {
                editor.putBoolean(currentKey, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(currentKey, Long.parseLong(String.valueOf(value)));
            } else if (value instanceof Set<?>) {
                editor.putStringSet(currentKey, (Set<String>) value);
            } else if (value instanceof Float) {
                editor.putFloat(currentKey, Float.parseFloat(String.valueOf(value)));
            }
            editor.commit();
        }
    }

    public static void removeFromSharedPreference(String key) {
        // Unlike saveToSharedPreferences, there is no null check, so initPreference must have run.
        editor.remove(key);
        editor.commit();
    }

    /**
     * @param currentKey
     * @param type fully qualified class name of the stored value
     * @return object of type @param type
     */
    public static Object getFromSharedPreferences(String currentKey, Object type) {
        // type is matched against a class name string such as "java.lang.Integer". A missing key
        // returns null, -1, false, 0, an empty set or 0 according to type, and an unmatched name
        // returns null.
        Object value = null;
        if (type.equals("java.lang.String")) {
            value = preferences.getString(currentKey, null);
        } else if (type.equals("java.lang.Integer")) {
            value = preferences.getInt(currentKey, -1);
        } else if (type.equals("java.lang.Boolean")) {
            value = preferences.getBoolean(currentKey, false);
        } else if (type.equals("java.lang.Long")) {
            value = preferences.getLong(currentKey, 0);
        } else if (type.equals("java.util.Set")) {
            value = preferences.getStringSet(currentKey, new HashSet<String>());
        } else if (type.equals("java.lang.Float")) {
            value = preferences.getFloat(currentKey, 0);
        }
        return value;
    }

    public static Boolean getBoolean(String key, Boolean value){
        return preferences.getBoolean(key, value);
    }

    public static String getString(String currentKey) {
        return preferences.getString(currentKey, null);
    }

    public static int getInteger(String key) {
        // This reader works before initPreference and returns 0 then. A missing key also gives 0,
        // unlike the -1 from getFromSharedPreferences.
        return null != preferences ? preferences.getInt(key, 0) : 0;
    }

    public static Float getFloat(String key) {
        // Like getInteger, it returns 0 when preferences are not yet initialized or the key is
        // missing.
        return null == preferences ? 0 : preferences.getFloat(key, 0);
    }

    public static Long getLong(String key, long value) {
        return preferences.getLong(key, value);
    }

    public static void delete(String currentKey) {
        editor.remove(currentKey).commit();
    }

    public static void saveBoolean(String key, Boolean value) {
        editor.putBoolean(key, value).commit();
    }


    /**
     * @param isSet whether to clear the first-login flag
     * @return true if the first-login flag is still set
     */
    public static boolean isFirstLogin(boolean isSet) {
        // For example, the first isFirstLogin(true) reads the default true, stores false and
        // returns true, and every later call returns false. With isSet false, the flag is only
        // read.
        boolean isFirstLogin = getBoolean("IS_FIRST_LOGIN", true);
        if(isFirstLogin && isSet)
            saveBoolean("IS_FIRST_LOGIN", false);
        return isFirstLogin;
    }

}
