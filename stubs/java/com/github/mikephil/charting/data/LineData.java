// Stand-in for MPAndroidChart's line data.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData extends ChartData<LineDataSet> {
    public LineData() { super(new ArrayList<LineDataSet>()); }
}
