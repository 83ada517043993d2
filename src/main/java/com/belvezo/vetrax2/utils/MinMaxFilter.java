/*
 * Range check for numeric EditText input, applied to the whole text an edit would leave.
 */
package com.belvezo.vetrax2.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is a number between min and max (inclusive).
 */
public class MinMaxFilter implements InputFilter {

    private final double min;
    private final double max;

    public MinMaxFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Text before dstart, then the new characters, then the text after dend.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Empty text and a lone '.' pass so the field can be cleared or a decimal started;
        // returning null keeps the edit, "" drops it.
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            double value = Double.parseDouble(result);
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
