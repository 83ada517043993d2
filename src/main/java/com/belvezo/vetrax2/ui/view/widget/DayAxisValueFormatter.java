/*
 * Turns x-axis positions of a chart into six four-hour time-of-day labels by truncating each axis
 * value to an array index.
 */
package com.belvezo.vetrax2.ui.view.widget;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class DayAxisValueFormatter  implements IAxisValueFormatter{

    /**
     * Index i covers hours 4i to 4i+4, so index 2 is 8 a.m. to noon.
     */
    private final String[] COLUMNS = {" 12a-4a", " 4a-8a", " 8a-12p", " 12p-4p", " 4p-8p", " 8p-12a"};

    public DayAxisValueFormatter(Context context) {

    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 2.7 reads column 2; any index of 6 or more gets an empty label.
        return (int)value >= COLUMNS.length ? "" : COLUMNS[(int)value];
    }
}
