/*
 * A centered, cancelable confirmation dialog whose message comes from the detail string. The
 * constructor stores the detail before calling init, because init reads it to fill the text view.
 * Tapping OK closes the dialog and then notifies the SureListener, if one is set. Tapping Cancel
 * only closes the dialog.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

public class PromptWriteCommandDialog extends BaseDialog {
    /**
     * These are passed to BaseDialog as width and height. They equal ViewGroup.LayoutParams
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2).
     */
    private static int default_width = -1;
    private static int default_height = -2;

    private TextView tvOk;
    private TextView tvCancel;
    private String sDetail;

    private TextView tvDialog_Prompt_Permission;

    private SureListener sureListener;

    public PromptWriteCommandDialog(Context context, String detail) {
        super(context, default_width, default_height,R.layout.dialog_prompt_permission, R.style.DialogTheme, Gravity.CENTER);

        sDetail = detail;
        setCancelable(true);
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init() {
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvDialog_Prompt_Permission = (TextView)findViewById(R.id.dialog_prompt_permission);
        // detail must not be null. An empty string keeps the text that the layout already
        // supplies.
        if (!sDetail.isEmpty()) {
            tvDialog_Prompt_Permission.setText(sDetail);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener acts after the
                // dialog starts closing.
                dismiss();
                if (sureListener != null) {
                    sureListener.onCheck();
                }
            }
        });

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    /**
     * The listener can be set any time before the tap, because the click handler reads the field
     * only when OK is tapped.
     */
    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        public void onCheck();
    }

}
