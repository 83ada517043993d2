package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.utils.FontUtils;

/**
 * TextView in the app's medium font (R.string.font_medium) unless a typeface is set later.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontUtils.getTypeface(context, context.getString(R.string.font_medium)));
    }
}
