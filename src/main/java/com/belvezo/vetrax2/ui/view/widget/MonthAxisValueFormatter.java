/*
 * Builds 31 x-axis labels ending at a given timestamp, stepping one day back per column from right
 * to left. Every fifth column gets a date, or the localized "yesterday" string when its day and
 * month match yesterday; the rest are empty. The leftmost column is then cleared.
 */
package com.belvezo.vetrax2.ui.view.widget;

import android.content.Context;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MonthAxisValueFormatter implements IAxisValueFormatter {

    /**
     * Column c holds the date (30 − c) days before the timestamp.
     */
    private String[] mColumns = new String[31];


    public MonthAxisValueFormatter(Context context, long timestampInMiliseconds) {
        Calendar cal = HomeActivity.getCurrentDay();
        // This date goes in the rightmost column, index 30.
        cal.setTimeInMillis(timestampInMiliseconds);
        Calendar yesterdayCalendar = HomeActivity.getCurrentDay();
        yesterdayCalendar.add(Calendar.DATE, -1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" MMM/dd");
        for (int i = 0; i < mColumns.length; i++) {
            // i = 0, 5, …, 30 labels columns 30, 25, …, 0.
            if (i % 5 == 0) {
                if (cal.get(Calendar.DAY_OF_MONTH) == yesterdayCalendar.get(Calendar.DAY_OF_MONTH) &&
                        cal.get(Calendar.MONTH) == yesterdayCalendar.get(Calendar.MONTH)) {
                    mColumns[mColumns.length - 1 - i] = " " + context.getString(R.string.yesterday);
                } else {
                    mColumns[mColumns.length - 1 - i] = " " + simpleDateFormat.format(cal.getTime());
                }
            } else {
                mColumns[mColumns.length - 1 - i] = "";
            }
            // The calendar moves back after each column, so the next, more leftward column gets
            // the previous day.
            cal.add(Calendar.DATE, -1);
        }
        // This blanks the label that i = 30 wrote, the date 30 days before the timestamp.
        mColumns[0] = "";
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return ((int) value >= 0 && (int) value < mColumns.length) ? mColumns[(int) value] : "";
    }
}
