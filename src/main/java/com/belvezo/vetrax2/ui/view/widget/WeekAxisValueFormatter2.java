/*
 * Builds seven daily x-axis labels ending at a given timestamp, from right to left. Any day
 * matching yesterday by day and month shows the localized "yesterday" string. The two-argument
 * constructor passes true, keeping the leftmost label. The three-argument form blanks it when its
 * flag is false.
 */
package com.belvezo.vetrax2.ui.view.widget;

import android.content.Context;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeekAxisValueFormatter2 implements IAxisValueFormatter {

    /**
     * Column c holds the date (6 − c) days before the timestamp.
     */
    private String[] mColumns = new String[7];

    boolean isShowZero = true;

    public WeekAxisValueFormatter2(Context context, long timestampInMiliseconds) {
        this(context, timestampInMiliseconds, true);
    }

    public WeekAxisValueFormatter2(Context context, long timestampInMiliseconds, boolean isShowZero) {
        // Labels are filled from the right, going one day back per column
        this.isShowZero = isShowZero;
        Calendar cal = HomeActivity.getCurrentDay();
        // The timestamp's day fills column 6.
        cal.setTimeInMillis(timestampInMiliseconds);
        Calendar yesterdayCalendar = HomeActivity.getCurrentDay();
        yesterdayCalendar.add(Calendar.DATE, -1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" MMM/dd");
        for (int i = 0; i < mColumns.length; i++) {
            // Only day and month are compared, so the year is ignored.
            if (cal.get(Calendar.DAY_OF_MONTH) == yesterdayCalendar.get(Calendar.DAY_OF_MONTH) &&
                    cal.get(Calendar.MONTH) == yesterdayCalendar.get(Calendar.MONTH)) {
                mColumns[mColumns.length - 1 - i] = " " + context.getString(R.string.yesterday);
            } else {
                mColumns[mColumns.length - 1 - i] = " " + simpleDateFormat.format(cal.getTime());
            }
            // Each step goes back one day for the next column to the left.
            cal.add(Calendar.DATE, -1);
        }
        // With the flag false, the date six days before the timestamp is blanked.
        if(!isShowZero) {
            mColumns[0] = "";
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Values outside 0 to 6 produce an empty label.
        return ((int) value >= 0 && (int) value < mColumns.length) ? mColumns[(int) value] : "";
    }
}
