// Stand-in for MPAndroidChart's bar data set.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int mBarShadowColor = 0xFFD7D7D7;

    public BarDataSet(List<BarEntry> values, String label) { super(values, label); }

    /**
     * Stored only; this stub never draws bar shadows.
     */
    public void setBarShadowColor(int color) { mBarShadowColor = color; }
}
