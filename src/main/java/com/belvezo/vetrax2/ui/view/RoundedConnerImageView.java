/*
 * Draws an ImageView's picture clipped to a rectangle with 8dp rounded corners. It then strokes a
 * white rounded border of the width given to setBorderWidth, which starts at 0 and so draws
 * nothing until set.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView with rounded corners and a white border of the set width (none until set).
 */
public class RoundedConnerImageView extends ImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final float mCorner;

    public RoundedConnerImageView(Context context) {
        this(context, null);
    }

    public RoundedConnerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is 8dp converted to pixels with the screen density.
        mCorner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        // Width 0 means no border, because onDraw only strokes when the width is above 0.
        mBorderPaint.setStrokeWidth(0);
    }

    /** Width in pixels. */
    public void setBorderWidth(int width) {
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mRect is reset to the full bounds on each draw, so the inset below never builds up
        // across redraws.
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mCorner, mCorner, Path.Direction.CW);
        canvas.save();
        // The clip applies only to the image from super.onDraw and is removed before the border is
        // drawn.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        float border = mBorderPaint.getStrokeWidth();
        if (border > 0) {
            // Insets by half the stroke because the stroke is centred on the path. A 4px border is
            // inset 2px and so covers the outer 4px of the view.
            mRect.inset(border / 2, border / 2);
            canvas.drawRoundRect(mRect, mCorner, mCorner, mBorderPaint);
        }
    }
}
