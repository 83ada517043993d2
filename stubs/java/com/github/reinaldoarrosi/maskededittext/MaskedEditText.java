// Stand-in for the reinaldoarrosi MaskedEditText: an EditText that lays typed digits into its mask,
// read from the layout attribute "mask" (any namespace). In the mask '9' takes one digit; every
// other character is shown as is. getText(true) gives the typed digits alone.
package com.github.reinaldoarrosi.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {
    private String mMask;
    private boolean mSelfChange;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("mask".equals(attrs.getAttributeName(i))) mMask = attrs.getAttributeValue(i);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSelfChange || mMask == null) return;
                String formatted = format(unmask(s));
                if (formatted.contentEquals(s)) return;
                mSelfChange = true;
                s.replace(0, s.length(), formatted);
                Selection.setSelection(s, s.length());
                mSelfChange = false;
            }
        });
    }

    public String getText(boolean removeMask) {
        return removeMask ? unmask(getText()) : getText().toString();
    }

    /** The digits in the mask's placeholders; characters that match the mask's own are skipped. */
    private String unmask(CharSequence text) {
        if (mMask == null) return text.toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0, m = 0; i < text.length() && m < mMask.length(); ) {
            char c = text.charAt(i), k = mMask.charAt(m);
            if (k == '9') {
                if (Character.isDigit(c)) { out.append(c); m++; }
                i++;
            } else {
                if (c == k) i++;
                m++;
            }
        }
        return out.toString();
    }

    /** The mask filled with the digits, cut after the last digit placed. */
    private String format(String digits) {
        StringBuilder out = new StringBuilder();
        for (int m = 0, d = 0; m < mMask.length() && d < digits.length(); m++) {
            char k = mMask.charAt(m);
            out.append(k == '9' ? digits.charAt(d++) : k);
        }
        return out.toString();
    }
}
