/*
 * Draws a circular progress ring: a full background circle, then an arc covering progress divided
 * by max of 360 degrees, starting at a set angle. The constructor reads XML attributes with
 * defaults, then init builds the two stroke paints from those values. onMeasure makes the view
 * square, and onLayout computes the arc rectangle that onDraw needs. Every setter stores its value
 * and calls invalidate to trigger a redraw.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.belvezo.vetrax2.R;

public class ProgressCircle extends View{

    //Fields
    private final int DEFAULT_STROKE = 20;
    private final int DEFAULT_PROGRESS_COLOR = Color.BLUE;
    private final int DEFAULT_BACKGROUND_COLOR = Color.DKGRAY;

    /**
     * Stays null until the first layout or setStrokeWidth call, and onDraw draws nothing while it
     * is null.
     */
    private RectF mRectF;
    private Paint mPaintBackground;
    private Paint mPaintProgress;

    //Attributes
    private int mMax;
    private int mCurrentProgress;
    private int mStrokeWidth;
    private float mStartAngle;
    private int mProgressColor;
    private int mRoundBackgroundColor;

    public ProgressCircle(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    public ProgressCircle(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable
                .ProgressCircle, defStyle, 0);
        Resources r = getResources();

        // Attributes are read by position within R.styleable.ProgressCircle. Without them, max is
        // 100, progress 0 and the start angle 0.
        mMax = a.getInt(0, 100);
        mCurrentProgress = a.getInt(1, 0);
        mStrokeWidth = a.getDimensionPixelSize(4, (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, DEFAULT_STROKE, r.getDisplayMetrics()));
        mStartAngle = a.getFloat(5, 0);
        mProgressColor = a.getColor(3, DEFAULT_PROGRESS_COLOR);
        mRoundBackgroundColor = a.getColor(2,
                DEFAULT_BACKGROUND_COLOR);
        // The TypedArray must be recycled once every value has been copied out.
        a.recycle();

        // Runs after the attributes are read, because both paints take the stroke width and
        // colors.
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Width = height
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int i = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        // With WRAP_CONTENT height the side is the width alone; otherwise it is the smaller side,
        // e.g. 300 by 500 gives a 300 square.
        int dimension = (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) ? width : i;

        setMeasuredDimension(dimension, dimension);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Insetting by half the stroke keeps the centered stroke inside the view, e.g. a 40 px
        // stroke in a 300 px view gives a rectangle from 20 to 280.
        mRectF = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, r - l - mStrokeWidth / 2, b - t - mStrokeWidth / 2);
    }

    private void init(){
        mPaintBackground = new Paint();
        mPaintBackground.setAntiAlias(true);
        mPaintBackground.setStyle(Paint.Style.STROKE);
        mPaintBackground.setStrokeWidth(mStrokeWidth);
        mPaintBackground.setStrokeCap(Paint.Cap.ROUND);
        mPaintBackground.setColor(mRoundBackgroundColor);

        mPaintProgress = new Paint();
        mPaintProgress.setAntiAlias(true);
        mPaintProgress.setStyle(Paint.Style.STROKE);
        mPaintProgress.setStrokeWidth(mStrokeWidth);
        mPaintProgress.setStrokeCap(Paint.Cap.ROUND);
        mPaintProgress.setColor(mProgressColor);
    }

    //Getters and Setters

    public int getMax(){
        return mMax;
    }

    public void setMax(int max){
        this.mMax = max;
        invalidate();
    }

    public void setProgress(int progress){
        this.mCurrentProgress = progress;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth){
        mStrokeWidth = strokeWidth;
        mPaintBackground.setStrokeWidth(mStrokeWidth);
        mPaintProgress.setStrokeWidth(mStrokeWidth);

        // Rebuilt from the current size because the inset depends on the stroke. Before layout,
        // getWidth and getHeight are 0.
        mRectF = new RectF(mStrokeWidth / 2, mStrokeWidth / 2, getWidth() - mStrokeWidth / 2, getHeight() - mStrokeWidth / 2);
        invalidate();
    }

    public void setProgressColor(int color){
        mProgressColor = color;
        mPaintProgress.setColor(mProgressColor);
        invalidate();
    }

    public void setRoundBackgroundColor(int color){
        mRoundBackgroundColor = color;
        mPaintBackground.setColor(mRoundBackgroundColor);
        invalidate();
    }

    public void setStartAngle(int angleInDeg){
        // Canvas arcs measure 0 degrees at three o'clock and sweep clockwise.
        mStartAngle = angleInDeg;
        invalidate();
    }

    //Drawing methods
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mRectF != null){
            //Draw background arc
            canvas.drawArc(mRectF, 0, 360, false, mPaintBackground);

            //Draw progress arc
            canvas.drawArc(mRectF, mStartAngle, (mCurrentProgress * 360)/ mMax, false, mPaintProgress);
        }
    }
}
