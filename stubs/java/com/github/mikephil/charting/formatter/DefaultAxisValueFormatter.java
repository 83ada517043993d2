// Stand-in for MPAndroidChart's default axis formatter: the value with a fixed number of decimals.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public class DefaultAxisValueFormatter implements IAxisValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,###,##0");

    public DefaultAxisValueFormatter(int digits) {
        mFormat.setMinimumFractionDigits(digits);
        mFormat.setMaximumFractionDigits(digits);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
}
