/*
 * Builds x-axis date labels from a caller-supplied list of dates, one column per date, with the
 * list reversed so its first date sits in the rightmost column. Only every third date gets text. A
 * date whose day and month match yesterday on the device clock is shown with the localized
 * "yesterday" string. Lookups outside the array return an empty label.
 */
package com.belvezo.vetrax2.ui.view.widget;

import android.content.Context;

import com.belvezo.vetrax2.R;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LineAxisValueFormatterAuto implements IAxisValueFormatter {

    /**
     * The constructor replaces this with an array sized to the date list, so the initial length of
     * 7 has no effect.
     */
    private String[] mColumns = new String[7];

    boolean isShowZero = true;

    public LineAxisValueFormatterAuto(Context context, ArrayList<Date> arrsDateTimestamp) {
        this(context, arrsDateTimestamp, true);
    }

    public LineAxisValueFormatterAuto(Context context, ArrayList<Date> arrsDateTimestamp, boolean isShowZero) {
        // Labels are filled from the right; only every third entry gets a date
        mColumns = new String[arrsDateTimestamp.size()];
        this.isShowZero = isShowZero;
        // Yesterday is taken from the device clock, not from the supplied dates.
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" MMM/dd");
        for (int i = 0; i < arrsDateTimestamp.size(); i++) {
            Calendar calendarOfDay = Calendar.getInstance();
            calendarOfDay.setTime(arrsDateTimestamp.get(i));
            int day = calendarOfDay.get(Calendar.DAY_OF_MONTH);
            // This labels i = 2, 5, 8 and so on; for 7 dates, entries 2 and 5 fill columns 4 and
            // 1.
            if ((i + 1) % 3 == 0) {
                // Only day and month are compared, so the same date in another year also reads as
                // yesterday.
                if (calendarOfDay.get(Calendar.DAY_OF_MONTH) == yesterdayCalendar.get(Calendar.DAY_OF_MONTH) &&
                        calendarOfDay.get(Calendar.MONTH) == yesterdayCalendar.get(Calendar.MONTH)) {
                    mColumns[mColumns.length - 1 - i] = " " + context.getString(R.string.yesterday) + (" ");
                } else {
                    // The pattern starts with a space, so dated labels carry two leading spaces
                    // and use the default locale's month names.
                    mColumns[mColumns.length - 1 - i] = " " + simpleDateFormat.format(calendarOfDay.getTime());
                }
            } else {
                mColumns[mColumns.length - 1 - i] = " ";
            }
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The range check covers negative values and values past the end of the list.
        return ((int) value >= 0 && (int) value < mColumns.length) ? mColumns[(int) value] : "";
    }
}
