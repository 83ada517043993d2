// Stand-in for MPAndroidChart's axis base: keeps the settings; a set minimum/maximum bounds the
// chart's scale. Labels and grid are not drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter mFormatter;
    private boolean mDrawGridLines = true, mDrawAxisLine = true, mCenterLabels, mForceLabels;
    private boolean mCustomMin, mCustomMax;
    private int mGridColor = Color.GRAY, mAxisLineColor = Color.GRAY, mLabelCount = 6;
    private float mGranularity = 1f, mMin, mMax;
    private float[] mGridDash;

    public void setValueFormatter(IAxisValueFormatter f) { mFormatter = f; }
    public void setDrawGridLines(boolean b) { mDrawGridLines = b; }
    public void setDrawAxisLine(boolean b) { mDrawAxisLine = b; }
    public void setGridColor(int c) { mGridColor = c; }
    public void setAxisLineColor(int c) { mAxisLineColor = c; }
    public void setGranularity(float g) { mGranularity = g; }
    public void setCenterAxisLabels(boolean b) { mCenterLabels = b; }
    public void setLabelCount(int count) { setLabelCount(count, false); }
    public void setLabelCount(int count, boolean force) { mLabelCount = count; mForceLabels = force; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { mGridDash = new float[]{lineLength, spaceLength, phase}; }
    public void setAxisMinimum(float min) { mCustomMin = true; mMin = min; }
    public void setAxisMaximum(float max) { mCustomMax = true; mMax = max; }

    /** The set minimum, else the one the data gives. */
    public float resolveMin(float dataMin) { return mCustomMin ? mMin : dataMin; }

    /** The set maximum, else the one the data gives. */
    public float resolveMax(float dataMax) { return mCustomMax ? mMax : dataMax; }
}
