// Stand-in for SwipeMenuListView's row menu: the items a row shows after a swipe.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) { mItems.add(item); }

    List<SwipeMenuItem> getMenuItems() { return mItems; }
}
