/*
 * Builds 30 x-axis labels ending at a given timestamp, going back one day per column from right to
 * left. Every fifth column from the right gets a date with two leading spaces, or the localized
 * "yesterday" string when day and month match yesterday. Other columns are empty.
 */
package com.belvezo.vetrax2.ui.view.widget;

import android.content.Context;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MonthAxisValueFormatter2 implements IAxisValueFormatter {

    /**
     * Column c holds the date (29 − c) days before the timestamp.
     */
    private String[] mColumns = new String[30];

    public MonthAxisValueFormatter2(Context context, long timestampInMiliseconds) {
        Calendar cal = HomeActivity.getCurrentDay();
        // The timestamp's day fills the rightmost column, index 29.
        cal.setTimeInMillis(timestampInMiliseconds);
        Calendar yesterdayCalendar = HomeActivity.getCurrentDay();
        yesterdayCalendar.add(Calendar.DATE, -1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" MMM/dd");
        for (int i = 0; i < mColumns.length; i++) {
            // Both parts reduce to i % 5 == 0, so columns 29, 24, 19, 14, 9 and 4 get labels.
            if (i == 0 || (i != 0 && i % 5 == 0)) {
                if (cal.get(Calendar.DAY_OF_MONTH) == yesterdayCalendar.get(Calendar.DAY_OF_MONTH) &&
                        cal.get(Calendar.MONTH) == yesterdayCalendar.get(Calendar.MONTH)) {
                    mColumns[mColumns.length - 1 - i] = "  " + context.getString(R.string.yesterday);
                } else {
                    mColumns[mColumns.length - 1 - i] = "  " + simpleDateFormat.format(cal.getTime());
                }
            } else {
                mColumns[mColumns.length - 1 - i] = "";
            }
            // Steps back one day so the next column to the left gets the earlier date.
            cal.add(Calendar.DATE, -1);
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Out-of-range values, including negatives, return an empty label.
        return ((int) value >= 0 && (int) value < mColumns.length) ? mColumns[(int) value] : "";
    }
}
