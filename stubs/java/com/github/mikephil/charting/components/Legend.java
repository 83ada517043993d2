// Stand-in for MPAndroidChart's chart legend (not drawn).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
