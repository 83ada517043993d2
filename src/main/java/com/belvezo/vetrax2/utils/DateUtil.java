/*
 * Builds label arrays for recent time spans from the device's default Calendar at call time:
 * fourteen weekday initials, twenty-four hour numbers and thirty day-of-month numbers. The weekday
 * and day arrays run oldest first, with today at the last index. getMonthDays gets each entry by
 * calling getNextDay with a growing offset into the past.
 */
package com.belvezo.vetrax2.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Weekday initials for the last two weeks, with today at the last index.
     */
    public static String[] getTwoWeek() {
        String[] mWeek = new String[14];
        Calendar c = Calendar.getInstance();
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, so exactly one branch
        // below matches and every slot is filled.
        int mWay = c.get(Calendar.DAY_OF_WEEK);
        String mDay = String.valueOf(mWay);
        // Each branch puts today's initial at index 13 and steps back one day per index, so
        // indexes 6 and 13 hold the same weekday. For example, Monday (2) writes "M" at 13 and "S"
        // at 12, down to "T" at 0 for the Tuesday thirteen days earlier. "T" and "S" each stand
        // for two different days.
        if (mDay.equals("1")) {
            mWeek[13] = "S";
            mWeek[12] = "S";
            mWeek[11] = "F";
            mWeek[10] = "T";
            mWeek[9] = "W";
            mWeek[8] = "T";
            mWeek[7] = "M";
            mWeek[6] = "S";
            mWeek[5] = "S";
            mWeek[4] = "F";
            mWeek[3] = "T";
            mWeek[2] = "W";
            mWeek[1] = "T";
            mWeek[0] = "M";
        } else if (mDay.equals("2")) {
            mWeek[13] = "M";
            mWeek[12] = "S";
            mWeek[11] = "S";
            mWeek[10] = "F";
            mWeek[9] = "T";
            mWeek[8] = "W";
            mWeek[7] = "T";
            mWeek[6] = "M";
            mWeek[5] = "S";
            mWeek[4] = "S";
            mWeek[3] = "F";
            mWeek[2] = "T";
            mWeek[1] = "W";
            mWeek[0] = "T";
        } else if (mDay.equals("3")) {
            mWeek[13] = "T";
            mWeek[12] = "M";
            mWeek[11] = "S";
            mWeek[10] = "S";
            mWeek[9] = "F";
            mWeek[8] = "T";
            mWeek[7] = "W";
            mWeek[6] = "T";
            mWeek[5] = "M";
            mWeek[4] = "S";
            mWeek[3] = "S";
            mWeek[2] = "F";
            mWeek[1] = "T";
            mWeek[0] = "W";
        } else if (mDay.equals("4")) {
            mWeek[13] = "W";
            mWeek[12] = "T";
            mWeek[11] = "M";
            mWeek[10] = "S";
            mWeek[9] = "S";
            mWeek[8] = "F";
            mWeek[7] = "T";
            mWeek[6] = "W";
            mWeek[5] = "T";
            mWeek[4] = "M";
            mWeek[3] = "S";
            mWeek[2] = "S";
            mWeek[1] = "F";
            mWeek[0] = "T";
        } else if (mDay.equals("5")) {
            mWeek[13] = "T";
            mWeek[12] = "W";
            mWeek[11] = "T";
            mWeek[10] = "M";
            mWeek[9] = "S";
            mWeek[8] = "S";
            mWeek[7] = "F";
            mWeek[6] = "T";
            mWeek[5] = "W";
            mWeek[4] = "T";
            mWeek[3] = "M";
            mWeek[2] = "S";
            mWeek[1] = "S";
            mWeek[0] = "F";
        } else if (mDay.equals("6")) {
            mWeek[13] = "F";
            mWeek[12] = "T";
            mWeek[11] = "W";
            mWeek[10] = "T";
            mWeek[9] = "M";
            mWeek[8] = "S";
            mWeek[7] = "S";
            mWeek[6] = "F";
            mWeek[5] = "T";
            mWeek[4] = "W";
            mWeek[3] = "T";
            mWeek[2] = "M";
            mWeek[1] = "S";
            mWeek[0] = "S";
        } else if (mDay.equals("7")) {
            mWeek[13] = "S";
            mWeek[12] = "F";
            mWeek[11] = "T";
            mWeek[10] = "W";
            mWeek[9] = "T";
            mWeek[8] = "M";
            mWeek[7] = "S";
            mWeek[6] = "S";
            mWeek[5] = "F";
            mWeek[4] = "T";
            mWeek[3] = "W";
            mWeek[2] = "T";
            mWeek[1] = "M";
            mWeek[0] = "S";
        }
        return mWeek;
    }

    /**
     * Hour labels "0" to "23".
     */
    public static String[] getHours() {
        String[] mHours = new String[24];
        for (int i = 0; i < 24; i++) {
            // The index equals the hour and there is no zero padding, so mHours[0] is "0" and
            // mHours[23] is "23".
            mHours[i] = "" + i;
        }
        return mHours;
    }

    /**
     * Day-of-month labels for the last 30 days, with today at the last index.
     */
    public static String[] getMonthDays() {
        String[] mMonth = new String[30];
        // Index i gets the date 29 - i days back, so index 29 is today and index 0 is 29 days ago.
        // For example, on the 5th after a 31-day month, indexes 25 to 29 read "1" to "5" and index
        // 24 reads "31".
        for (int i = 29; i >= 0; i--) {
            // Each call builds its own Calendar, so a loop that runs across midnight can mix dates
            // from two days.
            mMonth[i] = getNextDay(29 - i);
        }
        return mMonth;
    }

    /**
     * @param i number of days before today
     * @return day of month of that date
     */
    public static String getNextDay(int i) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, and a negative i moves forward in
        // time.
        calendar.add(Calendar.DAY_OF_MONTH, -i);
        Date date = calendar.getTime();
        // The pattern "d" gives the day without a leading zero, for example "7" rather than "07".
        SimpleDateFormat format = new SimpleDateFormat("d");
        String day = format.format(date);
        return day;
    }
}
