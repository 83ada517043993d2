package com.belvezo.vetrax2.ui.dialog;

import android.content.Context;

import com.belvezo.vetrax2.R;

/**
 * Tells that a gateway was found and asks to pair it.
 */
public class GatewayDialog extends ConfirmDialog {

    public GatewayDialog(Context context) {
        super(context, R.layout.dialog_gateway);
    }
}
