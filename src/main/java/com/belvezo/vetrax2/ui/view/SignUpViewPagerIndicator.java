/*
 * Draws a centred row of small font-icon TextViews that shows progress through a fixed number of
 * pages. Pages before the current one get one glyph in a theme colour, the current page gets a
 * second glyph in opaque white, and later pages get that second glyph in partly transparent white.
 * The page counts come from XML attributes in the two- and three-argument constructors. Every
 * change of the current page rebuilds all children through initChild. The one-argument constructor
 * leaves both counts at zero and never calls init, so it draws nothing.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.utils.FontUtils;

public class SignUpViewPagerIndicator extends LinearLayout {

    private int mTotalPage; // 页面总数

    private int mCurrentPage; // 当前页数

    public SignUpViewPagerIndicator(Context context) {
        super(context);
    }

    public SignUpViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SignUpViewPagerIndicator, 0, 0);
        // Indices 0 and 1 are the first two entries of the styleable array, read as the total and
        // the current page; a missing attribute gives 0, and a total of 0 yields no children.
        mTotalPage = a.getInt(0, 0);
        mCurrentPage = a.getInt(1, 0);
        a.recycle();

        init();
    }

    public SignUpViewPagerIndicator(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SignUpViewPagerIndicator, defStyle, 0);
        mTotalPage = a.getInt(0, 0);
        mCurrentPage = a.getInt(1, 0);
        a.recycle();

        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        initChild();
    }

    private void initChild() {
        // Clearing first lets setCurrentPage call this repeatedly without the items piling up;
        // with a total of 0 or less the row is left empty.
        removeAllViews();

        if (mTotalPage > 0) {
            // One dp converted to pixels and applied on both sides of each item, so neighbouring
            // items sit 2dp apart.
            int halfPaddingSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources()
                            .getDisplayMetrics());
            LayoutParams itemParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemParams.setMargins(halfPaddingSize, 0, halfPaddingSize, 0);

            for (int i = 0; i < mCurrentPage; ++i) {
                TextView child = createChild();
                child.setTextColor(this.getContext().getResources().getColor(R.color.app_main_color2));
                child.setText("\uF00C");
                this.addView(child, itemParams);
            }

            // The current page's item is added exactly once; for example, total 3 and current 1
            // gives one earlier item, this one, and one later item.
            TextView child = createChild();
            child.setTextColor(0xffffffff);
            child.setText("\uf10c");
            this.addView(child, itemParams);

            for (int i = mCurrentPage + 1; i < mTotalPage; ++i) {
                child = createChild();
                child.setTextColor(0x88ffffff);
                child.setText("\uf10c");
                this.addView(child, itemParams);
            }
        }
    }

    private TextView createChild() {
        TextView child = new CustomFontTextView(getContext());
        child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        child.setTypeface(FontUtils.getTypeface(this.getContext(), this.getContext().getString(R.string.font_awesome)));

        return child;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        // Clamps only from above: with a total of 3, page 5 becomes 2.
        mCurrentPage = page >= mTotalPage ? mTotalPage - 1 : page;

        initChild();
    }

    public int getTotalPage() {
        return mTotalPage;
    }
}
