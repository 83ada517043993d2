// Stand-in for MPAndroidChart's chart data base: the data sets and the bounds of their entries.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets;
    private float mXMin, mXMax, mYMin, mYMax;
    private int mEntryCount;
    private boolean mDrawValues = true, mHighlightEnabled = true;

    protected ChartData(List<T> sets) {
        // Copied here, so later changes to the caller's list are not seen, unlike MPAndroidChart,
        // which keeps that list.
        mDataSets = new ArrayList<>(sets);
        notifyDataChanged();
    }

    public void addDataSet(T set) {
        mDataSets.add(set);
        notifyDataChanged();
    }

    public List<T> getDataSets() { return mDataSets; }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    /** Recomputes the bounds after the entries of a data set changed. */
    public void notifyDataChanged() {
        mEntryCount = 0;
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (Entry e : set.getValues()) {
                mEntryCount++;
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin = Math.min(mYMin, e.getY());
                mYMax = Math.max(mYMax, e.getY());
            }
        }
    }

    /**
     * Cached by notifyDataChanged; MPAndroidChart sums the sets' entry counts on each call.
     */
    public int getEntryCount() { return mEntryCount; }
    public float getXMin() { return mXMin; }
    public float getXMax() { return mXMax; }
    public float getYMin() { return mYMin; }
    public float getYMax() { return mYMax; }

    public void setDrawValues(boolean b) { mDrawValues = b; }
    public void setHighlightEnabled(boolean b) { mHighlightEnabled = b; }
}
