// Stand-in for MPAndroidChart's chart description (not drawn).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
