/*
 * Runs the set-password step as two panels: a password entry panel and a confirmation panel shown
 * after the server accepts the new password. The continue button stays disabled until the field
 * holds at least eight characters. On click the text is encrypted with Triple DES in ECB mode,
 * checked with StringUtil.isPassword and sent with userKey through SetPasswordApi while a progress
 * dialog is shown. A usable reply replaces DataMgr.loginResultBean with the returned client ID and
 * token and swaps the panels. Three seconds later runnable slides the confirmation away and calls
 * OnSetPasswordListener.
 */
package com.belvezo.vetrax2.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.SetPasswordApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.SetPasswordBean;
import com.belvezo.vetrax2.utils.DESEUtils;
import com.belvezo.vetrax2.utils.StringUtil;

/**
 * Description: 密码设定界面
 */
public class SetPasswordView implements View.OnClickListener, TextWatcher {
    private Context mContext;

    private LinearLayout contentView, linSetPwdFirst, linSetNewPwdSecond;
    private TextView tvContinues, tvSetNewPwdSecond;
    private EditText etPassword;
    private ImageView ivCancel;
    private OnCancelListener mCancelListener;
    private OnSetPasswordListener mListener;

    // 传递值
    private String userKey;
    private Handler handler;

    public SetPasswordView(Context context) {
        this.mContext = context;
        // The Handler belongs to the constructing thread's looper. It is handed to the API and
        // receives the delayed runnable, so build this view on the UI thread.
        handler=new Handler();
    }

    /**
     * userKey is replaced on every call, but the layout is inflated only once, so later calls
     * reuse the same panels and typed text with the new key.
     */
    public View getView(String userKey) {
        this.userKey = userKey;

        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_set_password, null);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }

    private void initView(LinearLayout contentView) {
        linSetPwdFirst = (LinearLayout) contentView.findViewById(R.id.lin_set_pwd_first);
        etPassword = (EditText) contentView.findViewById(R.id.et_password);
        tvContinues = (TextView) contentView.findViewById(R.id.tv_continues); // 继续编辑
        tvSetNewPwdSecond = (TextView) contentView.findViewById(R.id.tv_set_new_pwd_second);
        linSetNewPwdSecond = (LinearLayout) contentView.findViewById(R.id.lin_set_new_pwd_second);

        tvContinues.setOnClickListener(this); // 文字继续，按钮无法点击
        tvSetNewPwdSecond.setOnClickListener(this);
        // Continue starts disabled with the grey style; afterTextChanged switches it on once eight
        // characters are typed.
        tvContinues.setClickable(false);
        tvContinues.setTextColor(mContext.getResources().getColor(R.color.gary_line));
        tvContinues.setBackground(mContext.getResources().getDrawable(R.drawable.login_continue_unclick_shape));

        etPassword.addTextChangedListener(this); // 设置监听器
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == (tvContinues.getId())) {
            String password = "";
            // If encryption throws, the trace is printed and password stays empty, and that empty
            // value is what the request would then carry.
            try {
                // The trimmed text is encrypted, while the format check below reads the untrimmed
                // field.
                password = DESEUtils.encryptThreeDESECB(etPassword.getText().toString().trim(),
                        "REPLACE_WITH_24_BYTE_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 密码设置
            if (StringUtil.isPassword(etPassword.getText().toString())){

                // The loading dialog requires mContext to be an Activity; see showLoadingDialog.
                showLoadingDialog(mContext, "Setting...");

                SetPasswordApi setPasswordApi = new SetPasswordApi(userKey, password);
                setPasswordApi.handler = handler;
                setPasswordApi.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
                    @Override
                    public void onFinish(ResponseBean object, String methodName) {
                        // 调用接口
                        if (object.responseCode == 200) {
                            // Any 200 reply closes the dialog before the body is inspected.
                            dismissLoadingDialog();

                            SetPasswordBean setPasswordBean = (SetPasswordBean) object.object;
                            // A client ID of 0 together with the literal token text "null" counts
                            // as a refusal, even though the status was 200.
                            if (setPasswordBean.getClientID() == 0 && setPasswordBean.getToken().equals("null")) {
                                Toast.makeText(mContext, "Set Failed", Toast.LENGTH_SHORT).show();
                            } else {
                                // GET CLIENTID TOKEN

                                LoginResultBean resultBean = new LoginResultBean();
                                resultBean.setClientID(setPasswordBean.getClientID());
                                resultBean.setToken(setPasswordBean.getToken());
                                // The new ID and token replace whatever login result DataMgr held
                                // before.
                                DataMgr.loginResultBean = resultBean;

                                final Animation aSetPassword = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
                                linSetPwdFirst.startAnimation(aSetPassword);
                                aSetPassword.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        linSetPwdFirst.setVisibility(View.GONE);

                                        //进入新的查看页面
                                        linSetNewPwdSecond.setVisibility(View.VISIBLE);
                                        Animation animatio2 = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                                        linSetNewPwdSecond.startAnimation(animatio2);

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                // The three-second wait starts together with the exit animation,
                                // so that animation's duration is counted inside it before
                                // runnable slides the confirmation panel out.
                                new Thread(){
                                    @Override
                                    public void run() {
                                        super.run();
                                        try {
                                            sleep(3000);
                                            handler.post(runnable);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();

                            }
                        } else {
                            // Non-200 status closes the dialog and reports failure, leaving the
                            // entry panel in place for another try.
                            dismissLoadingDialog();
                            Toast.makeText(mContext, "Set Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                setPasswordApi.sendRequest();
            } else {
                Toast.makeText(mContext, R.string.password_error, Toast.LENGTH_SHORT).show();
            }
        } else if (ivCancel != null && v.getId() == ivCancel.getId()) {
            // ivCancel is never looked up in initView, so the null check above stops a click from
            // throwing while it is unset.
            mCancelListener.onCancel();
        }
    }

    /**
     * Runs on the Handler's thread: slides the confirmation panel out, hides it when the animation
     * ends, and then calls mListener, which must have been set with setOnSetPasswordListener.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            Animation animation2 = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
            linSetNewPwdSecond.startAnimation(animation2);
            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    linSetNewPwdSecond.setVisibility(View.GONE);

                    mListener.onSetPassword();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A length of 8 or more enables the button with white text and the active background. A
        // length of 7 or less falls to the second branch and restores the disabled look. Only the
        // length is checked here; the content rules are applied on click.
        if (etPassword.getText().length() > 7) {
            tvContinues.setClickable(true);
            tvContinues.setTextColor(mContext.getResources().getColor(R.color.white));
            tvContinues.setBackground(mContext.getResources().getDrawable(R.drawable.login_continue_canclick_shape));
        } else if (etPassword.getText().length() < 8) {
            tvContinues.setClickable(false);
            tvContinues.setTextColor(mContext.getResources().getColor(R.color.gary_line));
            tvContinues.setBackground(mContext.getResources().getDrawable(R.drawable.login_continue_unclick_shape));
        }
    }

    public void setOnSetPasswordListener(OnSetPasswordListener listener) {
        this.mListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.mCancelListener = listener;
    }

    public interface OnSetPasswordListener {
        void onSetPassword();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 显示Loading框
    ///////////////////////////////////////////////////////////////////////////
    private ProgressDialog mDialog;

    /**
     * Climbs getParent to the outermost Activity so the dialog attaches to the top window. A
     * Context that is not an Activity fails the cast with ClassCastException.
     */
    public void showLoadingDialog(Context mContext, String loadingMsg) {
        Activity mActivity = (Activity) mContext;
        while (mActivity.getParent() != null) {
            mActivity = mActivity.getParent();
        }

        // The dialog is reused until dismissLoadingDialog clears it, so repeated calls only update
        // the message.
        if (mDialog == null) {
            mDialog = new ProgressDialog(mActivity);
        }

        // A null or empty message falls back to "Loading data".
        String showMsg = TextUtils.isEmpty(loadingMsg) ? "Loading data" : loadingMsg;
        mDialog.setMessage(showMsg);

        try {
            // show can throw, for example once the window is gone; the error is only printed.
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消LoadingDialog
     */
    public void dismissLoadingDialog() {
        try {
            // mDialog is dropped after dismissal so the next show builds a fresh dialog; a dialog
            // that is not showing is kept.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
