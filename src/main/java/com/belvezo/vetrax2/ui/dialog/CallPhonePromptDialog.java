/*
 * Shows a centred prompt with a bold title and OK and Cancel buttons, all wired when the dialog is
 * constructed. OK closes the dialog and then calls the optional SureListener, and Cancel only
 * closes.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

public class CallPhonePromptDialog extends BaseDialog {
    private static int default_width = -1;
    private static int default_height = -2;
    private TextView tvOk, tvDialog_Prompt_Permission, tvCancel;
    private SureListener sureListener;
    private String sDetail;

    public interface SureListener {
        void onCheck();
    }

    public CallPhonePromptDialog(Context context, String detail) {
        super(context, default_width, default_height, R.layout.dialog_prompt_call_phone, R.style.DialogTheme, Gravity.CENTER);
        sDetail=detail;
        setCancelable(true);
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @SuppressLint("NewApi")
    private void init() {

        tvOk = (TextView) findViewById(R.id.tv_ok);
        TextView textView =(TextView)findViewById(R.id.dialog_prompt_title);
        // Sets the title to the default bold typeface in code.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Here dismissal comes before the listener, the reverse of AddGraphDialog, so the
                // listener runs after the prompt has been told to close.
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

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }
}
