// Stand-in for MPAndroidChart's bubble data.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;

import java.util.List;

/**
 * Lacks MPAndroidChart's setHighlightCircleWidth.
 */
public class BubbleData extends ChartData<IBubbleDataSet> {
    public BubbleData(List<IBubbleDataSet> sets) { super(sets); }
}
