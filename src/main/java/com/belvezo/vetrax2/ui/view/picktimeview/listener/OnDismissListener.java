package com.belvezo.vetrax2.ui.view.picktimeview.listener;

/**
 * Notified on dismissal, with the object data tied to the dismissed view.
 */
public interface OnDismissListener {
    /**
     * OnDismiss callback
     *
     * @param o Corresponding Object Data
     */
    void onDismiss(Object o);
}
