// Stand-in for SwipeMenuListView: a ListView whose rows show their menu (built by the
// SwipeMenuCreator) beside the row after a fling in the swipe direction; a fling back closes it,
// and a tapped menu item goes to the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class SwipeMenuListView extends ListView {
    /**
     * The library also defines DIRECTION_RIGHT as -1; this stub has only the left direction.
     */
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private int mDirection = DIRECTION_LEFT;
    private SwipeMenuCreator mCreator;
    private OnMenuItemClickListener mItemClickListener;
    private OnMenuStateChangeListener mStateListener;
    private OnSwipeListener mSwipeListener;
    private Row mOpenRow;
    private final GestureDetector mDetector;

    public SwipeMenuListView(Context context) { this(context, null); }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(vx) <= Math.abs(vy)) return false;
                int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (!(child instanceof Row)) return false;
                if (mSwipeListener != null) mSwipeListener.onSwipeStart(position);
                // Rows here open or close only on a horizontal fling and switch their menu's
                // visibility at once, whereas the library's rows follow the finger while dragging
                // and animate open and shut.
                if (vx * mDirection < 0) openRow((Row) child); else if (child == mOpenRow) closeOpenRow();
                if (mSwipeListener != null) mSwipeListener.onSwipeEnd(position);
                return true;
            }
        });
    }

    public void setSwipeDirection(int direction) { mDirection = direction; }
    public void setMenuCreator(SwipeMenuCreator creator) { mCreator = creator; }
    public void setOnMenuItemClickListener(OnMenuItemClickListener l) { mItemClickListener = l; }
    public void setOnMenuStateChangeListener(OnMenuStateChangeListener l) { mStateListener = l; }
    public void setOnSwipeListener(OnSwipeListener l) { mSwipeListener = l; }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void openRow(Row row) {
        if (row == mOpenRow || row.menu.getMenuItems().isEmpty()) return;
        closeOpenRow();
        row.menuView.setVisibility(VISIBLE);
        mOpenRow = row;
        if (mStateListener != null) mStateListener.onMenuOpen(row.position);
    }

    private void closeOpenRow() {
        if (mOpenRow == null) return;
        Row row = mOpenRow;
        mOpenRow = null;
        row.menuView.setVisibility(GONE);
        if (mStateListener != null) mStateListener.onMenuClose(row.position);
    }

    /** A row: the adapter's view, then its menu items (hidden until the row is swiped). */
    private class Row extends LinearLayout {
        final SwipeMenu menu = new SwipeMenu();
        final LinearLayout menuView = new LinearLayout(getContext());
        View content;
        int position;

        Row() {
            super(SwipeMenuListView.this.getContext());
            // The library sets the row's item view type on the menu before calling create, so a
            // creator can vary menus by type; this stub passes no type and builds each row's menu
            // once, when the row is made.
            if (mCreator != null) mCreator.create(menu);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                final int index = i;
                TextView button = new TextView(getContext());
                button.setBackground(item.background);
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextColor(item.titleColor);
                if (item.titleSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = mItemClickListener != null && mItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen && mOpenRow == Row.this) closeOpenRow();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
            addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void bind(int pos, View view) {
            position = pos;
            if (mOpenRow == this) closeOpenRow();
            if (view != content) {
                if (content != null) removeView(content);
                content = view;
                addView(view, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    private class RowAdapter extends BaseAdapter {
        private final ListAdapter mInner;

        RowAdapter(ListAdapter inner) {
            mInner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() { notifyDataSetChanged(); }

                @Override
                public void onInvalidated() { notifyDataSetInvalidated(); }
            });
        }

        @Override public int getCount() { return mInner.getCount(); }
        @Override public Object getItem(int position) { return mInner.getItem(position); }
        @Override public long getItemId(int position) { return mInner.getItemId(position); }
        @Override public boolean hasStableIds() { return mInner.hasStableIds(); }
        @Override public int getItemViewType(int position) { return mInner.getItemViewType(position); }
        @Override public int getViewTypeCount() { return mInner.getViewTypeCount(); }
        @Override public boolean areAllItemsEnabled() { return mInner.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return mInner.isEnabled(position); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row();
            row.bind(position, mInner.getView(position, row.content, parent));
            return row;
        }
    }
}
