/*
 * Shows a full-window Bluetooth error screen with a go-to button and a more button, each reporting
 * through the ICallBack given to the constructor. Unlike the BaseDialog subclasses, this dialog
 * sets up its layout and buttons in onCreate, so init runs the first time the dialog is shown, not
 * when it is constructed. Each button calls back first and then dismisses.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

public class CustomBluetoothErrorDialog extends Dialog {
    private TextView mBtnGoto;
    private TextView mBtnMore;
    private ICallBack mICallBack;
    private Context mContext;

    public interface ICallBack {
        void onGotoClick();

        void onMoreClick();
    }

    public CustomBluetoothErrorDialog(Context context, ICallBack calback) {
        super(context, R.style.MyTheme);
        this.mContext = context;
        this.mICallBack = calback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 无标题
        setContentView(R.layout.dialog_bluetooth_error);// 布局
        Window window = getWindow(); // 得到对话框的窗口
        // The window is stretched to match its parent in both directions and centred.
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.gravity = Gravity.CENTER;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        // AND-ing keeps only the dim-behind bit of the current flags and clears every other flag.
        wl.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wl);
        getWindow().setAttributes(wl); // 设置生效
        init();
    }

    public void init() {
        mBtnGoto = (TextView) findViewById(R.id.tv_goto);
        mBtnMore = (TextView) findViewById(R.id.tv_more);

        mBtnGoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback is allowed; the button then only closes the dialog.
                if (mICallBack != null)
                    mICallBack.onGotoClick();
                dismiss();
            }
        });

        mBtnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mICallBack != null)
                    mICallBack.onMoreClick();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }


}
