// Stand-in for MPAndroidChart's line data set: keeps its line settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float mLineWidth = 1f;
    private boolean mDrawCircles = true;
    private int mFillColor = Color.rgb(140, 234, 255);

    public LineDataSet(List<Entry> values, String label) { super(values, label); }

    /**
     * Kept raw; MPAndroidChart clamps and converts it to pixels.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    public void setDrawCircles(boolean b) { mDrawCircles = b; }
    public void setFillColor(int color) { mFillColor = color; }
}
