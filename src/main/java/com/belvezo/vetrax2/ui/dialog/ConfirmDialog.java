/*
 * A centred confirmation dialog whose layout comes from the subclass. The layout must contain
 * tv_ok and tv_cancel. Cancel, back or an outside tap close it silently.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.belvezo.vetrax2.R;

/**
 * A question with OK (tv_ok) and Cancel (tv_cancel). Only OK calls the listener, after closing
 * the dialog.
 */
public class ConfirmDialog extends BaseDialog {
    private SureListener sureListener;

    public interface SureListener {
        void onCheck();
    }

    /**
     * Protected, so only subclasses create it and each supplies its own question layout.
     */
    protected ConfirmDialog(Context context, int layout) {
        super(context, -1, -2, layout, R.style.DialogTheme, Gravity.CENTER);
        setCancelable(true);
        // findViewById returns null if the layout lacks tv_ok, and this line then fails.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (sureListener != null) {
                    sureListener.onCheck();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Without a listener, OK only closes the dialog.
     */
    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
