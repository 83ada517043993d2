package com.belvezo.vetrax2.ui.view.DragSortList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be moved: a long press picks a row up, and lifting the finger over
 * another row drops it there, which is reported to the DropListener (the listener reorders the
 * data).
 */
public class DragSortListView extends ListView {
    private DropListener mDropListener;
    private int mDragFrom = INVALID_POSITION;
    private View mDragView;
    private final GestureDetector mGesture;

    public interface DropListener {
        void drop(int from, int to);
    }

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                mDragFrom = pointToPosition((int) e.getX(), (int) e.getY());
                if (mDragFrom != INVALID_POSITION) {
                    mDragView = getChildAt(mDragFrom - getFirstVisiblePosition());
                    mDragView.setAlpha(0.5f);
                    // The list and its rows stop treating the touch as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    DragSortListView.super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
        });
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        if (mDragFrom == INVALID_POSITION) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int from = mDragFrom;
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (to == INVALID_POSITION) {
                // Above the rows goes to the first shown row, below them to the last.
                View last = getChildAt(getChildCount() - 1);
                to = ev.getY() < 0 ? getFirstVisiblePosition()
                        : ev.getY() >= last.getBottom() ? getLastVisiblePosition() : from;
            }
            mDragFrom = INVALID_POSITION;
            mDragView.setAlpha(1f);
            if (action == MotionEvent.ACTION_UP && from != to && mDropListener != null) {
                mDropListener.drop(from, to);
            }
        }
        return true;
    }
}
