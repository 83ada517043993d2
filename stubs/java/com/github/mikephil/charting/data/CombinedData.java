// Stand-in for MPAndroidChart's combined data: holds the bar data that is set on it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;

public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private BarData mBarData;

    public CombinedData() { super(new ArrayList<IDataSet<? extends Entry>>()); }

    public void setData(BarData data) {
        mBarData = data;
        mDataSets.clear();
        if (data != null) mDataSets.addAll(data.getDataSets());
        notifyDataChanged();
    }

    public BarData getBarData() { return mBarData; }
}
