// Stand-in for the material ArcMenu widget: a column whose child buttons (the menu items from the
// layout) stack above its own round toggle button; they show while the menu is open.
package com.sa90.materialarcmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArcMenu extends LinearLayout {
    private TextView mToggle;
    private boolean mOpened;

    public ArcMenu(Context context) { this(context, null); }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mToggle = new TextView(getContext());
        mToggle.setBackground(circle);
        mToggle.setGravity(Gravity.CENTER);
        mToggle.setTextColor(Color.WHITE);
        mToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        mToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
        addView(mToggle, new LayoutParams(size, size));
        showItems();
    }

    public boolean isMenuOpened() { return mOpened; }

    public void toggleMenu() {
        mOpened = !mOpened;
        showItems();
    }

    private void showItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mToggle) child.setVisibility(mOpened ? VISIBLE : GONE);
        }
        if (mToggle != null) mToggle.setText(mOpened ? "\u00D7" : "+");
    }
}
