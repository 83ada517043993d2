// Stand-in for MPAndroidChart's data set interface: the entries and their colours.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<E extends Entry> {
    List<E> getValues();

    int getColor(int index);
}
