/*
 * Reserves a one-pixel gap under each list item and paints the divider into it, so onDraw relies
 * on the offset set in getItemOffsets.
 */
package com.belvezo.vetrax2.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvezo.vetrax2.R;

/**
 * Draws a one pixel line in the app's line colour below every item of a vertical RecyclerView.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();

    public DividerDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.gary_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the line under an item while it is animated; only attached
            // children are drawn, inset by the list's left and right padding.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, mPaint);
        }
    }
}
