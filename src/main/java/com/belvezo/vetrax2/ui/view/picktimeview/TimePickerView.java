/*
 * A month and year picker overlay built in code and shown over an Activity's content view. The
 * constructor builds a dimmed full-screen frame. At its bottom sits a white panel with Cancel and
 * OK buttons above two NumberPickers, and the pickers start at the current month. Each picker's
 * value is an index into a NumericWheelAdapter that maps indices to numbers and back. show() adds
 * the overlay with a slide-in animation. Either button, or an outside tap when cancelable, calls
 * dismiss(), which slides the panel out and removes the overlay after the animation's duration. OK
 * reports the first day of the chosen month before closing.
 */
package com.belvezo.vetrax2.ui.view.picktimeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.view.picktimeview.adapter.WheelAdapter;
import com.belvezo.vetrax2.ui.view.picktimeview.utils.PickerViewAnimateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Month and year picker that slides up over the bottom of the activity's screen. OK reports the
 * first day of the chosen month to the OnTimeSelectListener; Cancel, or a tap outside when
 * cancelable, only closes it.
 */
public class TimePickerView {
    /**
     * The year wheel covers 1990 to 2100 inclusive; setTime clamps years outside that range to its
     * ends.
     */
    private static final int START_YEAR = 1990, END_YEAR = 2100;

    public enum Type {
        YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context mContext;
    private final ViewGroup mDecorView;
    private final FrameLayout mRootView;
    private final LinearLayout mContentView;
    private final NumberPicker mWvMonth, mWvYear;
    /**
     * The pickers hold indices from 0, and these adapters turn an index back into a month or year,
     * as month index 0 gives 1.
     */
    private final NumericWheelAdapter mMonthAdapter = new NumericWheelAdapter(1, 12);
    private final NumericWheelAdapter mYearAdapter = new NumericWheelAdapter(START_YEAR, END_YEAR);
    private OnTimeSelectListener mTimeSelectListener;
    private boolean mCancelable;
    private boolean mDismissing;

    /** Wheel items are the whole numbers from min to max. */
    private static class NumericWheelAdapter implements WheelAdapter<Integer> {
        private final int mMin, mMax;

        NumericWheelAdapter(int min, int max) {
            mMin = min;
            mMax = max;
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        public Integer getItem(int index) {
            return mMin + index;
        }

        @Override
        public int indexOf(Integer o) {
            // Clamps out-of-range values to the nearest end, so 1985 gives index 0 (1990) and 2150
            // gives index 110 (2100).
            return Math.max(0, Math.min(o - mMin, getItemsCount() - 1));
        }
    }

    public TimePickerView(Context context, Type type) {
        mContext = context;
        // The context must be an Activity, because it is cast to reach the window's content view.
        mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView = new FrameLayout(context);
        // A semi-transparent black frame covers the whole screen behind the panel.
        mRootView.setBackgroundColor(0x60000000);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelable) {
                    dismiss();
                }
            }
        });
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(Color.WHITE);
        // A clickable panel consumes its own taps, so taps inside it do not reach the frame's
        // dismiss listener.
        mContentView.setClickable(true);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("Cancel", false), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(context.getString(R.string.ok), true), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mContentView.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        mWvMonth = wheel(mMonthAdapter, "%02d");
        mWvYear = wheel(mYearAdapter, "%d");
        wheels.addView(mWvMonth);
        wheels.addView(mWvYear);
        mContentView.addView(wheels);
        mRootView.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setTime(new Date());
    }

    private TextView button(String text, final boolean confirm) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextSize(17);
        button.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
        // Cancel is aligned to the left and OK to the right, since each button takes half the
        // bar's width.
        button.setGravity(confirm ? Gravity.END : Gravity.START);
        button.setPadding(40, 30, 40, 30);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirm && mTimeSelectListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // clear() zeroes the time fields, so the reported Date falls at midnight on
                    // the first of the month.
                    calendar.clear();
                    // Indices go back to numbers, and the month drops by 1 for Calendar's
                    // zero-based months. Month index 2 gives month 3, set as Calendar month 2, and
                    // year index n gives 1990 + n.
                    calendar.set(mYearAdapter.getItem(mWvYear.getValue()), mMonthAdapter.getItem(mWvMonth.getValue()) - 1, 1);
                    mTimeSelectListener.onTimeSelect(calendar.getTime());
                }
                // Both buttons close the picker; only OK with a listener set reports a date.
                dismiss();
            }
        });
        return button;
    }

    private NumberPicker wheel(WheelAdapter<Integer> adapter, String format) {
        NumberPicker picker = new NumberPicker(mContext);
        String[] labels = new String[adapter.getItemsCount()];
        for (int i = 0; i < labels.length; i++) {
            // "%02d" pads months to "01" through "12", while years show as plain numbers.
            labels[i] = String.format(format, adapter.getItem(i));
        }
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        // The displayed labels replace the picker's numbers, so its values stay the indices 0 to
        // count - 1.
        picker.setDisplayedValues(labels);
        // Blocks focus on the picker's inner text field, so a tap does not open the keyboard for
        // typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date shows the current month.
        calendar.setTime(date == null ? new Date() : date);
        // Calendar.MONTH counts from 0, so 1 is added before looking up the month index.
        mWvMonth.setValue(mMonthAdapter.indexOf(calendar.get(Calendar.MONTH) + 1));
        mWvYear.setValue(mYearAdapter.indexOf(calendar.get(Calendar.YEAR)));
    }

    /** False stops the wheels at their ends; true lets them wrap round. */
    public void setCyclic(boolean cyclic) {
        mWvMonth.setWrapSelectorWheel(cyclic);
        mWvYear.setWrapSelectorWheel(cyclic);
    }

    /** True lets a tap outside the picker close it. */
    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mTimeSelectListener = listener;
    }

    public void show() {
        // Already showing: adding the overlay again would fail because the view already has a
        // parent.
        if (mRootView.getParent() != null) {
            return;
        }
        mDecorView.addView(mRootView);
        mContentView.startAnimation(AnimationUtils.loadAnimation(mContext,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    private void dismiss() {
        if (mDismissing || mRootView.getParent() == null) {
            return;
        }
        // Blocks repeated dismiss calls while the slide-out runs, since the overlay stays attached
        // until the delayed removal.
        mDismissing = true;
        Animation out = AnimationUtils.loadAnimation(mContext, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        mContentView.startAnimation(out);
        // Removed once the slide-out has had its time.
        mDecorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once removed, the overlay has no parent, so show() can add it again.
                mDecorView.removeView(mRootView);
                mDismissing = false;
            }
        }, out.getDuration());
    }
}
