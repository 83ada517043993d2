/*
 * Presents the sign-in form, filled in with the login ID and password saved in preferences, and
 * passes user actions to host listeners. The sign button sends the raw field text to
 * OnSigninListener, and the cancel icon calls OnCancelListener. The trouble link passes the email
 * to OnTroubleSign only when the field is not empty. Each listener must be registered before its
 * control is tapped, because none is null-checked.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

public class SignInView implements View.OnClickListener {
    private Context mContext;
    private LinearLayout contentView;
    private TextView tvSign,tvTrouble;
    private EditText etEmail,etPassword;
    private OnSigninListener mListener;
    private OnCancelListener mCancelListener;
    private ImageView ivCancel;
    private OnTroubleSign mTroubleSign;

    public SignInView(Context context){
        this.mContext=context;
    }

    /**
     * Inflates the sign-in layout once and caches it, so the fields are filled from preferences
     * only on that first call.
     */
    public View getView(){
        if (contentView==null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_sign_in,null);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }

    private void initView(LinearLayout contentView){
        ivCancel= (ImageView) contentView.findViewById(R.id.iv_cancel);
        etEmail= (EditText) contentView.findViewById(R.id.et_email);
        etPassword= (EditText) contentView.findViewById(R.id.et_password);
        tvSign= (TextView) contentView.findViewById(R.id.tv_sign);
        tvTrouble= (TextView) contentView.findViewById(R.id.tv_trouble_sign);

        tvSign.setOnClickListener(this);
        tvTrouble.setOnClickListener(this);
        ivCancel.setOnClickListener(this);

        // 获取保存的user关键信息
        String loginID = (String) PreferenceHelper.getFromSharedPreferences("login_id", String.class.getName());
        // Both saved values are read with the String type name, cast to String and put into the
        // fields, so a returning user need not retype them.
        String loginPassword = (String) PreferenceHelper.getFromSharedPreferences("login_pwd", String.class.getName());
        etEmail.setText(loginID);
        etPassword.setText(loginPassword);
    }

    @Override
    public void onClick(View v) {

        if (v.getId()==tvSign.getId()) {
            // Email and password are sent untrimmed and unchecked; any validation is left to the
            // listener.
            String email = etEmail.getText().toString();
            String password = etPassword.getText().toString();
            mListener.onSignIn(email, password);
        } else if (v.getId()==ivCancel.getId()){
            mCancelListener.onCancel();
        } else if (v.getId()==tvTrouble.getId()) {
            // 验证输入userID是否空：确定不能为空
            if (!StringUtil.isEmpty(etEmail.getText().toString())) {
                mTroubleSign.onTroubleSign(etEmail.getText().toString());
            }else {
                // An empty email field shows a toast and does not call the trouble listener.
                Toast.makeText(mContext, "Email can not null", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setOnTroubleSignListener(OnTroubleSign listener){
        this.mTroubleSign = listener;
    }

    public void setOnSigninListener(OnSigninListener listener){
        this.mListener=listener;
    }

    public void setOnCancelListener(OnCancelListener listener){
        this.mCancelListener=listener;
    }

    public interface OnSigninListener{
        void onSignIn(String email,String password);
    }

    public interface OnCancelListener{
        void onCancel();
    }

    public interface OnTroubleSign{
        void onTroubleSign(String username);
    }

}
