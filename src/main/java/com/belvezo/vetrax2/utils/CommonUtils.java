/*
 * Shared helpers: normalising server dates, converting weights between kilograms and pounds,
 * dp-to-pixel scaling, content URIs for files, and reading query parameters from a URL.
 */
package com.belvezo.vetrax2.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    private static final float LBS_PER_KG = 2.2046226f;
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"};

    /** A server date in any of the known forms as "yyyy-MM-dd"; null gives "", anything else is returned as is. */
    public static String Date2Date(String date) {
        if (date == null) {
            return "";
        }
        // Formats are tried in order; non-lenient parsing rejects impossible values such as month
        // 13, and the ParsePosition check demands that the whole trimmed string be consumed, so a
        // date followed by a time only matches a pattern that includes the time.
        for (String f : DATE_FORMATS) {
            SimpleDateFormat in = new SimpleDateFormat(f, Locale.US);
            in.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = in.parse(date.trim(), pos);
            if (d != null && pos.getIndex() == date.trim().length()) {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
            }
        }
        return date;
    }

    /** Converts a weight between kilograms ("kg", "Kg", "kgs") and pounds ("lbs", "Lbs", "lb", "pounds"). */
    public static float convertWeight(float value, String fromUnit, String toUnit) {
        boolean fromKg = isKg(fromUnit), toKg = isKg(toUnit);
        // Units are matched by prefix after trimming and lower-casing, so 10 kg to lbs gives about
        // 22.05; identical, null or unknown units return the value unchanged.
        if (fromKg && isLbs(toUnit)) {
            return value * LBS_PER_KG;
        }
        if (isLbs(fromUnit) && toKg) {
            return value / LBS_PER_KG;
        }
        return value;
    }

    private static boolean isKg(String unit) {
        return unit != null && unit.trim().toLowerCase(Locale.US).startsWith("k");
    }

    private static boolean isLbs(String unit) {
        String u = unit == null ? "" : unit.trim().toLowerCase(Locale.US);
        return u.startsWith("lb") || u.startsWith("pound");
    }

    public static int dp2px(int dp) {
        // Rounds to the nearest pixel using the system display density: at density 2.625, 10 dp is
        // 26.25 + 0.5, truncated to 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static Uri getUriForFile(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    /** Value of query parameter name (matched ignoring case) in url, or "" when absent. */
    public static String getUrlValueByName(String url, String name) {
        int q = url.indexOf('?');
        if (q >= 0) {
            for (String pair : url.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty name are skipped and the first matching pair wins,
                // its value percent-decoded by Uri.decode.
                if (eq > 0 && pair.substring(0, eq).equalsIgnoreCase(name)) {
                    return Uri.decode(pair.substring(eq + 1));
                }
            }
        }
        return "";
    }
}
