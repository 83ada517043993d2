/*
 * Lays out every adapter item as a child in one row and scrolls it sideways by shifting their
 * positions. An adapter change only sets a flag and requests layout. onMeasure then rebuilds all
 * children from the adapter, and onLayout places them from the clamped scroll offset. Touches go
 * to the children first and then to a GestureDetector. Its scroll callback moves the offset and
 * makes onInterceptTouchEvent take the rest of the gesture away from the children. Its tap
 * callback turns a tap that no child consumed into an item click.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that scrolls sideways by dragging. It shows every item of its
 * adapter (meant for short lists such as the pets), and a tap on an item reaches the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private int mScrollX;
    /**
     * Set by the observer and cleared by onMeasure, so the children are rebuilt at most once per
     * change, at the next measure.
     */
    private boolean mDataChanged;
    /**
     * True once the current gesture has scrolled; reset on each ACTION_DOWN.
     */
    private boolean mScrolling;
    /**
     * True when no child consumed the current gesture's ACTION_DOWN, so the tap belongs to the
     * list.
     */
    private boolean mOwnTouch;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report the scroll and tap of
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                mScrolling = true;
                // dx is the previous x minus the current x, so dragging the finger left gives a
                // positive dx and scrolls toward later items. onLayout clamps the result.
                mScrollX += (int) dx;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap that a clickable child took is that child's own.
                if (!mOwnTouch) {
                    return false;
                }
                // Child index equals adapter position, because onMeasure adds one child per item
                // in adapter order with no recycling.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter starts scrolled to the left end, and calling the observer schedules the
        // rebuild.
        mScrollX = 0;
        mObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        // There is no selection, so getSelectedView always returns null and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            mDataChanged = false;
            removeAllViewsInLayout();
            for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
                // A null convertView is passed, so the adapter makes a fresh view for each item on
                // every rebuild.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                addViewInLayout(child, -1, params != null ? params
                        : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            }
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact height is passed on to the children; otherwise they measure at their natural
        // height.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            // Only a positive pixel width is forced. WRAP_CONTENT and MATCH_PARENT are negative
            // constants, so those children measure at their natural width.
            child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize) : maxHeight;
        // The width is taken from the spec as is, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Keeps the offset between 0 and the overflow. For example, children totalling 900px in a
        // 400px view allow 0 to 500. When the children are narrower than the view, the upper bound
        // is negative and the offset ends at 0.
        mScrollX = Math.max(0, Math.min(mScrollX, total - (right - left)));
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit side by side from x = -offset, each filling the list's full height.
            child.layout(x, 0, x + child.getMeasuredWidth(), bottom - top);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mScrolling = false;
            mOwnTouch = false;
        }
        // The children see the event before the detector, so onTouchEvent has already set
        // mOwnTouch on ACTION_DOWN when onSingleTapUp reads it.
        boolean handled = super.dispatchTouchEvent(ev);
        mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the drag scrolls, the children lose the touch.
        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reached on ACTION_DOWN only when no child took it. Returning true keeps the rest of
            // the gesture coming here.
            mOwnTouch = true;
        }
        return true;
    }
}
