/*
 * A centered, cancelable dialog shown from the first-select-charts layout. Only the OK view gets a
 * click handler. It notifies the SureListener, if one is set, and then dismisses. Because
 * setCancelable(true) is called, the back key also closes the dialog, without notifying the
 * listener.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

public class TrendsFirstCheckDialog extends BaseDialog {
    private static int default_width = -1;
    private static int default_height = -2;

    private TextView tvOk;
    private TextView tvCancel;
    private TextView tvFavoritesPetFirst;

    private  SureListener sureListener;

    public TrendsFirstCheckDialog(Context context) {
        super(context, default_width, default_height, R.layout.dialog_first_select_charts, R.style.DialogTheme, Gravity.CENTER);

        setCancelable(true);
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init() {
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvFavoritesPetFirst = (TextView)findViewById(R.id.tv_favorites_pet_first);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onCheck();
                }
                dismiss();
            }
        });
    }

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public interface SureListener {
        public void onCheck();
    }
}
