// Stand-in for MPAndroidChart's bubble chart: draws one circle per entry, its radius scaled so
// that the largest bubble spans half the chart's height or width, whichever is smaller.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

public class BubbleChart extends BarLineChartBase<BubbleData> {
    public BubbleChart(Context context) { super(context); }
    public BubbleChart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void drawData(Canvas canvas) {
        float maxSize = 0f;
        for (IBubbleDataSet set : mData.getDataSets()) {
            for (BubbleEntry e : set.getValues()) maxSize = Math.max(maxSize, e.getSize());
        }
        if (maxSize <= 0f) return;
        float maxRadius = Math.min(contentWidth(), contentHeight()) / 4f;
        for (IBubbleDataSet set : mData.getDataSets()) {
            List<BubbleEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BubbleEntry e = values.get(i);
                mPaint.setColor(set.getColor(i));
                canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), e.getSize() / maxSize * maxRadius, mPaint);
            }
        }
    }
}
