/*
 * Turns x-axis positions of a chart into hourly tick labels across one day, where only every
 * fourth hour carries text.
 */
package com.belvezo.vetrax2.ui.view.widget;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DayAxisValueFormatter2 implements IAxisValueFormatter{

    /**
     * There is one entry per hour from 0 to 24, so index 4 shows "4a", index 12 shows "12p" and
     * index 24 shows "12a".
     */
    private final String[] COLUMNS = {"", "", "", "", "4a", "", "", "", "8a", "", "", "", "12p", "", "", "", "4p", "", "", "", "8p", "", "", "", "12a"};

    public DayAxisValueFormatter2(Context context) {

    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The value is truncated to an index, and 25 or more gives an empty label.
        return (int)value >= COLUMNS.length ? "" : COLUMNS[(int)value];
    }
}
