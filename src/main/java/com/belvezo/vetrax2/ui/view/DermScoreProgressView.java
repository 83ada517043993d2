/*
 * Shows one of 51 mipmap pictures named img_derm_ plus a two-digit index, picking the index from
 * progress/max so that each step covers two percent. setProgress and setMax resolve the name to a
 * resource id and set it on the view. getImage instead decodes the bitmap and keeps it in a static
 * array shared by every instance. init runs from each constructor and must come first, since it
 * applies the "00" pattern used to build the names.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Image view showing the img_derm_XX picture matching the progress (0-100%).
 */
public class DermScoreProgressView extends ImageView {

    /**
     * 51 slots hold indexes 0 through 50, that is 0% to 100% in 2% steps; being static, decoded
     * bitmaps outlive any one view.
     */
    private static final Bitmap[] mCaches = new Bitmap[51];
    /**
     * Locale.US keeps the formatted digits ASCII whatever the device locale is.
     */
    private final DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
    private int progress = 0;
    private int max = 100;

    public DermScoreProgressView(Context context) {
        super(context);
        init();
    }

    public DermScoreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DermScoreProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DermScoreProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public Bitmap getImage(int progress) {
        // With progress 37 and max 100, the index is round(18.5) = 19, so img_derm_19 is used. A
        // progress above max or below zero falls outside 0..50, and null is returned.
        int index = Math.round(progress * 100F / max / 2F);
        Bitmap temp = null;
        if (index >= 0 && index < mCaches.length) {
            temp = mCaches[index];
            // A slot is decoded again when it is empty or its bitmap has been recycled.
            if (temp == null || temp.isRecycled()) {
                final int res = getResources().getIdentifier("img_derm_" + decimalFormat.format(index), "mipmap", getContext().getPackageName());
                temp = mCaches[index] = BitmapFactory.decodeResource(getResources(), res);
            }
        }
        return temp;
    }

    public void init() {
        // Pads to two digits, so 7 becomes "07".
        decimalFormat.applyPattern("00");

        int index = Math.round(progress * 100F / max / 2F);
        if (index >= 0 && index < mCaches.length) {
            final int res = getResources().getIdentifier("img_derm_" + decimalFormat.format(index), "mipmap", getContext().getPackageName());
            setImageResource(res);
        }
    }

    public void setMax(int max) {
        this.max = max;
        // With max 0 the float division gives NaN for progress 0, which rounds to index 0. Any
        // positive progress gives infinity, which rounds out of range and leaves the image
        // unchanged.
        int index = Math.round(progress * 100F / max / 2F);
        if (index >= 0 && index < mCaches.length) {
            final int res = getResources().getIdentifier("img_derm_" + decimalFormat.format(index), "mipmap", getContext().getPackageName());
            setImageResource(res);
        }
    }

    public void setProgress(int progress) {
        // The progress is stored even when its index is out of range; the image then stays as it
        // was.
        this.progress = progress;
        int index = Math.round(progress * 100F / max / 2F);
        if (index >= 0 && index < mCaches.length) {
            final int res = getResources().getIdentifier("img_derm_" + decimalFormat.format(index), "mipmap", getContext().getPackageName());
            setImageResource(res);
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }
}
