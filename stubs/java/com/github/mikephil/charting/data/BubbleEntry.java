// Stand-in for MPAndroidChart's bubble entry: a bubble at (x, y) of a given size.
package com.github.mikephil.charting.data;

public class BubbleEntry extends Entry {
    private final float mSize;

    public BubbleEntry(float x, float y, float size) { super(x, y); mSize = size; }

    public float getSize() { return mSize; }
}
