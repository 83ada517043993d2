// Stand-in for MPAndroidChart's x axis: keeps its settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * MPAndroidChart also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private float mLabelRotation;
    private boolean mAvoidClipping;

    public void setPosition(XAxisPosition pos) { mPosition = pos; }
    public void setLabelRotationAngle(float angle) { mLabelRotation = angle; }
    public void setAvoidFirstLastClipping(boolean b) { mAvoidClipping = b; }
}
