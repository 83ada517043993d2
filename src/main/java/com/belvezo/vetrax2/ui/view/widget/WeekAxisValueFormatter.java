/*
 * Builds eight daily x-axis labels ending at a given timestamp, with the rightmost column on that
 * day and each column to the left one day earlier. A day whose day and month match yesterday shows
 * the localized "yesterday" string. The leftmost column is then blanked, so seven labels remain.
 */
package com.belvezo.vetrax2.ui.view.widget;

import android.content.Context;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeekAxisValueFormatter implements IAxisValueFormatter {

    /**
     * Column c holds the date (7 − c) days before the timestamp.
     */
    private String[] mColumns = new String[8];

    public WeekAxisValueFormatter(Context context, long timestampInMiliseconds) {
        Calendar cal = HomeActivity.getCurrentDay();
        // The timestamp's day lands in column 7.
        cal.setTimeInMillis(timestampInMiliseconds);
        Calendar yesterdayCalendar = HomeActivity.getCurrentDay();
        yesterdayCalendar.add(Calendar.DATE, -1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" MMM/dd");
        for (int i = 0; i < mColumns.length; i++) {
            if (cal.get(Calendar.DAY_OF_MONTH) == yesterdayCalendar.get(Calendar.DAY_OF_MONTH) &&
                    cal.get(Calendar.MONTH) == yesterdayCalendar.get(Calendar.MONTH)) {
                mColumns[mColumns.length - 1 - i] = " " + context.getString(R.string.yesterday);
            } else {
                mColumns[mColumns.length - 1 - i] =  " " + simpleDateFormat.format(cal.getTime());
            }
            // Moving back one day per step fills columns from 7 down to 0.
            cal.add(Calendar.DATE, -1);
        }
        // This clears column 0, the date seven days before the timestamp.
        mColumns[0] = "";
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Values below 0 or above 7 return an empty label.
        return ((int) value >= 0 && (int) value < mColumns.length) ? mColumns[(int) value] : "";
    }
}
