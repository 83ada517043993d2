// Stand-in for MPAndroidChart's easing options (stored by the charts, no animation).
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear }
}
