// Stand-in for MPAndroidChart's bar chart: draws one rectangle per bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

/**
 * Lacks MPAndroidChart's setFitBars and setDrawValueAboveBar.
 */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarData getBarData() { return mData; }

    @Override
    protected void drawData(Canvas canvas) { drawBars(canvas, mData); }
}
