// Stand-in for MPAndroidChart's bubble data set.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

/**
 * No getMaxSize here, unlike MPAndroidChart.
 */
public class BubbleDataSet extends DataSet<BubbleEntry> implements IBubbleDataSet {
    public BubbleDataSet(List<BubbleEntry> values, String label) { super(values, label); }
}
