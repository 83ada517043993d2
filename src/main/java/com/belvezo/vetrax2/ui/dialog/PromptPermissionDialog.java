/*
 * Shows a centred permission prompt whose message can be replaced by text given to the
 * constructor, with OK and Cancel buttons. OK closes the dialog and then calls the optional
 * SureListener, and Cancel only closes.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

public class PromptPermissionDialog extends BaseDialog {
    private static int default_width = -1;
    private static int default_height = -2;
    private TextView tvOk, tvDialog_Prompt_Permission, tvCancel;
    private SureListener sureListener;
    private String sDetail;

    public interface SureListener {
        void onCheck();
    }

    public PromptPermissionDialog(Context context , String detail) {
        super(context, default_width, default_height, R.layout.dialog_prompt_permission, R.style.DialogTheme, Gravity.CENTER);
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
        tvDialog_Prompt_Permission = (TextView) findViewById(R.id.dialog_prompt_permission);
        // An empty detail keeps the layout's default message; the detail must not be null, since
        // isEmpty is called on it directly.
        if (!sDetail.isEmpty()){
            tvDialog_Prompt_Permission.setText(sDetail);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal happens before the listener runs, as in CallPhonePromptDialog.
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
