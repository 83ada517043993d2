package com.belvezo.vetrax2.ui.view.picktimeview.listener;

/**
 * Notified with the wheel index whenever a wheel item becomes selected.
 */
public interface OnItemSelectedListener {
    /**
     * OptionsSelect callback
     *
     * @param index wheel index
     */
    void onItemSelected(int index);
}
