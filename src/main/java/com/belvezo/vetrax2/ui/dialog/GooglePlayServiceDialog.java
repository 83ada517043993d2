/*
 * Shows a centred notice about Google Play services with a single OK button that only closes it.
 * The view is wired in the constructor, and nothing is reported back to the caller.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

public class GooglePlayServiceDialog extends BaseDialog {
    private static int default_width = -1;
    private static int default_height = -2;
    private TextView tvOk, tvFavoritesPetFirst,tvCancel;

    public GooglePlayServiceDialog(Context context) {
        super(context, default_width, default_height, R.layout.dialog_google_play_error, R.style.DialogTheme, Gravity.CENTER);
        // Because the dialog is cancelable, the back key also closes it, with the same result as
        // OK.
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
        tvFavoritesPetFirst = (TextView) findViewById(R.id.tv_favorites_pet_first);
        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
