/*
 * Builds a title bar in code, as a vertical LinearLayout holding a 48dp row over a 1px divider
 * line. The row holds a padded left ImageView, a centred single-line title that takes the
 * remaining width, and a container of action views. Callers set the title, colours and listeners
 * through setters, and addAction turns each Action into a TextView or ImageView appended at the
 * right end. A tap on that view calls the action's performAction.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: an image button on the left, the title in the middle, action buttons on the right
 * and a divider line along the bottom.
 */
public class TitleBar extends LinearLayout {
    private ImageView mLeftImage;
    private TextView mTitle;
    private LinearLayout mActions;
    private View mDivider;
    /**
     * Read only when a text action is added, so it must be set before those actions are created.
     */
    private int mActionTextColor = Color.WHITE;

    /** A right-hand button: a text or an image, and what a tap does. */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * getDrawable is 0 here, so addAction builds a TextView for it from its text.
     */
    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }

    /**
     * getText is null here, so addAction builds an ImageView for it from its drawable.
     */
    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mLeftImage = new ImageView(context);
        mLeftImage.setPadding(dp(12), 0, dp(12), 0);
        bar.addView(mLeftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        // Width 0 with weight 1 gives the title all the space left between the left image and the
        // actions, and the text is centred in it.
        bar.addView(mTitle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mActions = new LinearLayout(context);
        bar.addView(mActions, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        mDivider = new View(context);
        // The divider is 1 pixel high, not 1dp, and has no colour until setDividerColor sets one.
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    private int dp(int value) {
        // The result is truncated to whole pixels. At density 1.5, 12dp gives 18px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }

    public void setCenterClickListener(OnClickListener listener) {
        mTitle.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setDividerColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    /** Applies to the text actions added afterwards. */
    public void setActionTextColor(int color) {
        mActionTextColor = color;
    }

    /** Adds the action at the right end and returns its view (ImageView or TextView). */
    public View addAction(final Action action) {
        View view;
        // Any action with non-null text gets a TextView; one whose text is null gets an ImageView
        // from getDrawable().
        if (action.getText() != null) {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextColor(mActionTextColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setGravity(Gravity.CENTER);
            view = text;
        } else {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            view = image;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Actions are appended, so each new one appears to the right of those added before it.
        mActions.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public int getActionCount() {
        return mActions.getChildCount();
    }

    public void removeAllActions() {
        // Clears every action view; new ones can be added afterwards with addAction.
        mActions.removeAllViews();
    }
}
