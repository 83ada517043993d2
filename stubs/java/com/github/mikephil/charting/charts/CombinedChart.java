// Stand-in for MPAndroidChart's combined chart: keeps its draw order and draws the bar data set
// on its CombinedData.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder { BAR, BUBBLE, CANDLE, LINE, SCATTER }

    private DrawOrder[] mDrawOrder = DrawOrder.values();
    private boolean mDrawBarShadow;

    public CombinedChart(Context context) { super(context); }
    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawOrder(DrawOrder[] order) { mDrawOrder = order; }
    public void setDrawBarShadow(boolean b) { mDrawBarShadow = b; }

    @Override
    protected void drawData(Canvas canvas) {
        if (mData.getBarData() != null) drawBars(canvas, mData.getBarData());
    }
}
