/*
 * Draws two horizontal bars in one view: a previous-value bar that fills from the top and a
 * current-value bar that fills from the bottom, each as wide as its fraction of the view width. An
 * optional icon sits inside the right end of the current bar. Colors come from XML attributes or
 * app defaults and go into two paints through init. setPercent, setIcon and the color setters
 * change this state and call invalidate so that onDraw repaints.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belvezo.vetrax2.R;

/**
 * Display previous value and current value with background color.
 */
public class DermScoreChart extends View {

    public Drawable icon;
    public Paint previousPaint;
    public Paint currentPain;
    public float previousPercent;
    public float currentPercent;
    public int iconPadding;
    private int previousPaintHeight;

    /**
     * This constructor reads no attributes, so previousPaintHeight and iconPadding stay at 0.
     */
    public DermScoreChart(Context context) {
        super(context);
        init(getContext().getResources().getColor(R.color.app_text_color2), getContext().getResources().getColor(R.color.app_main_color));
    }

    public DermScoreChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DermScoreChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DermScoreChart, defStyleAttr, 0);
        // Attributes are read by position in the styleable array, so indexes 0 to 3 depend on the
        // declared attribute order. This default of 20 is raw pixels, while iconPadding's default
        // is 5dp converted to pixels.
        previousPaintHeight = array.getDimensionPixelSize(0, 20);
        iconPadding = array.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
        int previousColor = array.getColor(2, getContext().getResources().getColor(R.color.app_text_color2));
        int currentColor = array.getColor(3, getContext().getResources().getColor(R.color.app_main_color));
        array.recycle();
        init(previousColor, currentColor);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        invalidate();
    }

    public void init(int previousColor, int currentColor) {
        previousPaint = new Paint();
        previousPaint.setAntiAlias(true);
        previousPaint.setColor(previousColor);
        currentPain = new Paint();
        currentPain.setAntiAlias(true);
        currentPain.setColor(currentColor);
    }

    public void setPreviousBackgroundColor(int color) {
        previousPaint.setColor(color);
        invalidate();
    }

    public void setCurrentBackgroundColor(int color) {
        currentPain.setColor(color);
        invalidate();
    }

    public void setPercent(int previousPercent, int currentPercent) {
        // Integer percents become fractions from 0 to 1, so 45 becomes 0.45, which is a 90px bar
        // on a 200px-wide view; values outside 0-100 are not clamped.
        this.previousPercent = previousPercent / 100F;
        this.currentPercent = currentPercent / 100F;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        final float currentWidth = width * currentPercent;
        // previousPaintHeight is an offset: the previous bar stops that far above the bottom and
        // the current bar starts that far below the top. The two bars overlap in the middle, where
        // the current bar, drawn second, covers the previous one.
        final float previousHeight = height - previousPaintHeight;

        canvas.drawRect(0, 0, width * previousPercent, previousHeight, previousPaint);
        canvas.drawRect(0, previousPaintHeight, currentWidth, height, currentPain);

        if (icon != null) {
            // The icon is square, with a side equal to the smaller of the current bar's width and
            // height, minus padding on both sides; with width 90, height 60, offset 20 and padding
            // 5, the side is min(90, 40) - 10 = 30.
            int iconWidth = (int) (Math.min(currentWidth, height - previousPaintHeight) - iconPadding * 2);

            int localCoordinateY;
            // When the bar is taller than it is wide, the icon is centered within the current
            // bar's height, for example 20 + (40 - 30) / 2 = 25. Otherwise the side already equals
            // height minus both paddings, so sitting one padding below the bar top also centers
            // it.
            if (previousHeight > currentWidth) {
                localCoordinateY = previousPaintHeight + (((int) previousHeight - iconWidth) / 2);
            } else {
                localCoordinateY = previousPaintHeight + iconPadding;
            }
            // The icon's right edge sits iconPadding inside the right end of the current bar.
            int localCoordinateX = (int) currentWidth - iconWidth - iconPadding;
            icon.setBounds(localCoordinateX, localCoordinateY, (int) currentWidth - iconPadding, localCoordinateY + iconWidth);
            icon.draw(canvas);
        }
    }
}
