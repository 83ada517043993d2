/*
 * Shows y-axis values as whole numbers.
 */
package com.belvezo.vetrax2.ui.view.widget;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class YAxisValueFormatterCustom implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.9 shows "2" and -1.5 shows "-1".
        return String.valueOf((int) value);
    }
}
