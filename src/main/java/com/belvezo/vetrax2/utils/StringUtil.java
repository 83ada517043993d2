package com.belvezo.vetrax2.utils;

import android.content.Context;
import android.support.v4.util.Pair;

import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.HomeTileSetedBean;
import com.belvezo.vetrax2.entity.TrendsFavoritesBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String, date and password helpers. Dates exchanged with the server and stored in the database
 * are "yyyy-MM-dd"; submitted times are "yyyy-MM-dd HH:mm:ss".
 */
public class StringUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Passwords refused as too common (compared ignoring case). */
    private static final List<String> BLACK_PASSWORDS = Arrays.asList("password", "password1", "password123",
            "12345678", "123456789", "1234567890", "87654321", "qwertyui", "qwerty123", "11111111", "00000000",
            "abcd1234", "abc12345", "iloveyou", "sunshine", "football", "baseball", "welcome1", "letmein1",
            "trustno1", "princess", "superman", "starwars");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static int IntegerValueOf(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isValidEMail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** A common password, or one made of a single repeated character. */
    public static boolean isBlackPasswords(Context context, String password) {
        return password != null && (BLACK_PASSWORDS.contains(password.toLowerCase(Locale.US))
                || password.matches("(.)\\1*"));
    }

    /** At least 8 characters, no white space and not a blacklisted password. */
    public static boolean isPassword(String password) {
        return password != null && password.length() >= 8 && !password.matches(".*\\s.*")
                && !isBlackPasswords(null, password);
    }

    public static String getDateByTimestamp(long time) {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date(time));
    }

    /** Same "yyyy-MM-dd" form as ActivityDataBean.getCreateDate, so the two can be compared. */
    public static String getDMYByTimestamp(long time) {
        return getDateByTimestamp(time);
    }

    public static String getDateByThisTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** Local midnight of a "yyyy-MM-dd" day in milliseconds, or 0 when it can't be parsed. */
    public static long getStringToDateTime(String day) {
        try {
            return new SimpleDateFormat(DAY, Locale.US).parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Splits a duration in seconds into a number and its unit: sec below a minute, min below an hour, else hrs. */
    public static Pair<String, String> formatTime(String seconds) {
        float s = parseSeconds(seconds);
        int divisor = divisorFor(s);
        return new Pair<>(format(s / divisor), divisor == 3600 ? "hrs" : divisor == 60 ? "min" : "sec");
    }

    /** value (seconds) as a number in the unit that formatTime picks for target. */
    public static String formatTimeByTargetValue(String target, int value) {
        return format((float) value / divisorFor(parseSeconds(target)));
    }

    private static float parseSeconds(String seconds) {
        try {
            return Float.parseFloat(seconds.trim().replace(',', '.'));
        } catch (Exception e) {
            return 0;
        }
    }

    private static int divisorFor(float seconds) {
        return seconds >= 3600 ? 3600 : seconds >= 60 ? 60 : 1;
    }

    private static String format(float v) {
        return new DecimalFormat("0.#").format(v);
    }

    /** SetClientSetting body for the pets saved in pref "home_tile_set", with their favourite graphs. */
    public static String getOrderString() {
        List<HomeTileSetedBean> list = new ArrayList<>();
        try {
            JSONArray pets = new JSONObject((String) PreferenceHelper.getFromSharedPreferences("home_tile_set",
                    String.class.getName())).optJSONArray("Value");
            for (int i = 0; pets != null && i < pets.length(); i++) {
                HomeTileSetedBean bean = new HomeTileSetedBean();
                bean.setPetID(pets.optJSONObject(i).optInt("PetID", 0));
                bean.setOrder(pets.optJSONObject(i).optString("Order"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getJsonToArrayToUpload(list, DataMgr.loginResultBean.getClientID());
    }

    /**
     * {"Key":clientID,"Value":[{"PetID","Order","DisplayStatus":[{"BehaviorType","FavoriteStatus"}]}]},
     * the display status of each graph coming from the trends_favorites table.
     */
    public static String getJsonToArrayToUpload(List<HomeTileSetedBean> beans, int clientID) {
        try {
            JSONArray value = new JSONArray();
            for (HomeTileSetedBean bean : beans) {
                JSONArray status = new JSONArray();
                for (TrendsFavoritesBean fav : PetParentDB.TrendsFavoritesAllByPatientId(bean.getPetID())) {
                    status.put(new JSONObject().put("BehaviorType", fav.getGraphsId())
                            .put("FavoriteStatus", fav.getAddToTimeLine()));
                }
                value.put(new JSONObject().put("PetID", bean.getPetID()).put("Order", bean.getOrder())
                        .put("DisplayStatus", status));
            }
            return new JSONObject().put("Key", clientID).put("Value", value).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
