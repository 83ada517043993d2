// Stand-in for MPAndroidChart's y axis: keeps its settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT }
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private float mSpaceTop = 10f;
    private boolean mDrawZeroLine;

    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }
    /**
     * Stored only: this stub's y scale adds no top space.
     */
    public void setSpaceTop(float percent) { mSpaceTop = percent; }
    public void setDrawZeroLine(boolean b) { mDrawZeroLine = b; }
}
