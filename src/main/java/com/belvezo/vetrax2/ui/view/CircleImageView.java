/*
 * Draws an ImageView's picture clipped to the largest circle that fits its bounds, then strokes a
 * ring on that circle's edge. The ring is 2dp wide and white until setBorderColor changes it and
 * redraws.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView cut to a circle, with a ring around it in the border colour (white until set).
 */
public class CircleImageView extends ImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        // The stroke is 2dp converted to pixels with the screen density, so it looks equally thick
        // on every screen.
        mBorderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle uses the shorter side, so a 200×100 view gets radius 50, centred at (100,
        // 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mClip.reset();
        mClip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        // The clip limits only the image drawn by super.onDraw. restore() then removes it, so the
        // ring is drawn unclipped.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centred on its path, so the radius is reduced by half the stroke width to
        // keep the ring inside the circle. For example, radius 50 with a 6px stroke draws at 47,
        // covering 44 to 50.
        canvas.drawCircle(cx, cy, radius - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
    }
}
