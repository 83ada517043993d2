/*
 * A ConfirmDialog shown with the dialog_notifications layout, asking the user to allow
 * notifications.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.content.Context;

import com.belvezo.vetrax2.R;

/**
 * Asks to allow notifications.
 */
public class NotificationsDialog extends ConfirmDialog {

    public NotificationsDialog(Context context) {
        super(context, R.layout.dialog_notifications);
    }
}
