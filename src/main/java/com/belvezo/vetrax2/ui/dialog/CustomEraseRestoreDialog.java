/*
 * Confirms one of two actions, erasing sensor data or restoring factory settings, and lets the
 * user confirm only after typing a code. The type passed to the constructor picks the title,
 * message and button text. onCreate sets up a full-window layout and then calls init. init builds
 * the expected code from the current time and disables OK, and a TextWatcher enables OK only while
 * the typed text matches the code. Tapping the enabled OK calls ICallBack.onOkClick and then
 * dismisses, and Cancel only dismisses.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomEraseRestoreDialog extends Dialog {
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mBtnOK;
    private TextView mBtnCancel;
    private ICallBack mICallBack;
    private ERASE_RESTORE mType;
    private Context mContext;
    private EditText etVerificationCode;
    /**
     * These are the two actions this dialog can confirm; any type other than ERASE_SENSOR, null
     * included, gets the restore texts.
     */
    public enum ERASE_RESTORE{
        ERASE_SENSOR,
        RESTORE_FACTORY,
    }
    public interface ICallBack {
        void onOkClick();
    }

    public CustomEraseRestoreDialog(Context context, ERASE_RESTORE type, ICallBack calback) {
        super(context, R.style.MyTheme);
        this.mContext = context;
        this.mType = type;
        this.mICallBack = calback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 无标题
        setContentView(R.layout.dialog_erase_restore);// 布局
        Window window = getWindow(); // 得到对话框的窗口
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
        // The pattern gives a four-digit year followed by the two-digit day of the month, so on
        // the seventh of a month the code ends in the year and then "07".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyydd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // The code is computed once, when init runs on first show, and stays fixed while the
        // dialog is open.
        final String strTime = "AGL"+formatter.format(curDate);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mBtnOK = (TextView) findViewById(R.id.tv_ok);
        // OK starts disabled and greyed, and only a matching code in onTextChanged enables it.
        mBtnOK.setEnabled(false);
        mBtnOK.setTextColor(Color.parseColor("#e0e0e0"));
        mBtnCancel = (TextView) findViewById(R.id.tv_cancel);
        etVerificationCode = (EditText)findViewById(R.id.et_verification_code);

        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comparison ignores case, so a lowercase prefix also matches; any extra
                // character, including a trailing space, disables OK again.
                if (strTime.equalsIgnoreCase(s.toString())){
                    mBtnOK.setTextColor(Color.BLACK);
                    mBtnOK.setEnabled(true);
                }else{
                    mBtnOK.setTextColor(Color.parseColor("#e0e0e0"));
                    mBtnOK.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if(mType == ERASE_RESTORE.ERASE_SENSOR){
            mTvTitle.setText(mContext.getString(R.string.erase_sensor_data));
            mTvMessage.setText(mContext.getString(R.string.erase_sensor_data_message));
            mBtnOK.setText(mContext.getString(R.string.btn_erase_sensor));
        }else{
            mTvTitle.setText(mContext.getString(R.string.restore_factory_setting));
            mTvMessage.setText(mContext.getString(R.string.restore_factory_setting_message));
            mBtnOK.setText(mContext.getString(R.string.btn_restore_factory));
        }

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches do the same thing; the type affects only the texts shown.
                if(mType == ERASE_RESTORE.ERASE_SENSOR) {
                    if (mICallBack != null)
                        mICallBack.onOkClick();
                    dismiss();
                }
                else {
                    if (mICallBack != null)
                        mICallBack.onOkClick();
                    dismiss();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
    @Override
    public void show() {
        super.show();
    }

}
