/*
 * Builds x-axis labels from a list of "yyyy-MM-dd" strings, one label per string, kept in list
 * order. Every entry is labelled: with the localized "yesterday" string when its day and month
 * match yesterday, otherwise with a " MMM/dd" date. A string that fails to parse prints its stack
 * trace and leaves that column null.
 */
package com.belvezo.vetrax2.ui.view.widget;

import android.content.Context;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MonthAxisValueFormatterAuto implements IAxisValueFormatter {

    /**
     * The constructor replaces this with an array the length of the list.
     */
    private String[] mColumns = new String[30];

    public MonthAxisValueFormatterAuto(Context context, ArrayList<String> arrsDateTimestamp) {
        mColumns = new String[arrsDateTimestamp.size()];
        Calendar yesterdayCalendar = HomeActivity.getCurrentDay();
        yesterdayCalendar.add(Calendar.DATE, -1);
        // The display pattern uses the default locale, while parsing below is fixed to English.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" MMM/dd");
        for (int i = 0; i < arrsDateTimestamp.size(); i++) {
            try {
                // The calendar's starting value is overwritten by setTime on the parsed date.
                Calendar calendarOfDay = HomeActivity.getCurrentDay();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // For example "2020-03-05" parses to March 5, shown as " Mar/05" in an English
                // locale.
                Date date = sdf.parse(arrsDateTimestamp.get(i));

                calendarOfDay.setTime(date);
                if (calendarOfDay.get(Calendar.DAY_OF_MONTH) == yesterdayCalendar.get(Calendar.DAY_OF_MONTH) &&
                        calendarOfDay.get(Calendar.MONTH) == yesterdayCalendar.get(Calendar.MONTH)) {
                    mColumns[i] = context.getString(R.string.yesterday);
                } else {
                    mColumns[i] = simpleDateFormat.format(calendarOfDay.getTime());
                }
            } catch (ParseException e) {
                // After this, the entry stays null and getFormattedValue returns null for that
                // index.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The range check keeps negative or too-large values from indexing the array.
        return ((int) value >= 0 && (int) value < mColumns.length) ? mColumns[(int) value] : "";
    }
}
