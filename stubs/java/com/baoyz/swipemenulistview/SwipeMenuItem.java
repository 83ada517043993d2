// Stand-in for SwipeMenuListView's menu item: a titled button of a given width and background.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    Drawable background;
    int width;
    String title;
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable d) { background = d; }
    public void setWidth(int w) { width = w; }
    public void setTitle(String t) { title = t; }
    public void setTitleSize(int sp) { titleSize = sp; }
    public void setTitleColor(int c) { titleColor = c; }
}
