// Stand-in for MPAndroidChart's bar/line chart base: a View that keeps its data, axes, legend,
// description and settings, and draws the entries plainly (no labels, animation or touch).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private boolean mTouchEnabled = true, mScaleEnabled = true, mScaleXEnabled = true, mDragEnabled = true;
    private boolean mPinchZoom, mDoubleTapToZoom = true, mDrawGridBackground = true, mDrawBorders, mDrawMarkers = true;
    private String mNoDataText = "No chart data available.";
    private float mMinX, mMaxX, mMinY, mMaxY;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(T data) { mData = data; invalidate(); }
    public T getData() { return mData; }
    public void notifyDataSetChanged() { invalidate(); }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    public void setTouchEnabled(boolean b) { mTouchEnabled = b; }
    public void setScaleEnabled(boolean b) { mScaleEnabled = b; }
    public void setScaleXEnabled(boolean b) { mScaleXEnabled = b; }
    public void setDragEnabled(boolean b) { mDragEnabled = b; }
    public void setPinchZoom(boolean b) { mPinchZoom = b; }
    public void setDoubleTapToZoomEnabled(boolean b) { mDoubleTapToZoom = b; }
    public void setDrawGridBackground(boolean b) { mDrawGridBackground = b; }
    public void setDrawBorders(boolean b) { mDrawBorders = b; }
    public void setDrawMarkers(boolean b) { mDrawMarkers = b; }
    public void setNoDataText(String text) { mNoDataText = text; }

    /** No animation: the final state is drawn at once. */
    public void animateX(int durationMillis, Easing.EasingOption easing) { invalidate(); }
    public void animateY(int durationMillis, Easing.EasingOption easing) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With null data MPAndroidChart draws the no-data text from setNoDataText; this stub draws
        // nothing for null or empty data.
        if (mData == null || mData.getEntryCount() == 0 || getWidth() == 0 || getHeight() == 0) return;
        mMinX = mXAxis.resolveMin(mData.getXMin() - 0.5f);
        mMaxX = mXAxis.resolveMax(mData.getXMax() + 0.5f);
        mMinY = mAxisLeft.resolveMin(Math.min(0f, mData.getYMin()));
        mMaxY = mAxisLeft.resolveMax(Math.max(0f, mData.getYMax()));
        if (mMaxX <= mMinX) mMaxX = mMinX + 1f;
        if (mMaxY <= mMinY) { mMinY -= 1f; mMaxY += 1f; }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawData(canvas);
        canvas.restore();
    }

    protected abstract void drawData(Canvas canvas);

    protected float contentWidth() { return getWidth() - getPaddingLeft() - getPaddingRight(); }
    protected float contentHeight() { return getHeight() - getPaddingTop() - getPaddingBottom(); }
    protected float toPixelX(float x) { return getPaddingLeft() + (x - mMinX) / (mMaxX - mMinX) * contentWidth(); }
    protected float toPixelY(float y) { return getHeight() - getPaddingBottom() - (y - mMinY) / (mMaxY - mMinY) * contentHeight(); }

    /** One filled rectangle per bar, from zero to its y, barWidth wide around its x. */
    protected void drawBars(Canvas canvas, BarData data) {
        float half = data.getBarWidth() / 2f;
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(toPixelX(e.getX() - half), toPixelY(Math.max(e.getY(), 0f)),
                        toPixelX(e.getX() + half), toPixelY(Math.min(e.getY(), 0f)), mPaint);
            }
        }
    }
}
