/*
 * Drives a gateway pairing flow as a series of panels inside one inflated layout, sliding each
 * panel out and the next in with right-to-left animations. A continue click moves from the first
 * panel to the searching panel and asks the host to scan through OnScanListener. The host reports
 * the outcome through scanResult, which shows either the connecting panel or the failure panel,
 * whose retry button starts the search again. After a success a worker thread waits three seconds
 * and posts runnable to the Handler, which slides the connecting panel away and calls
 * OnSetGatewayListener. getView must run before scanResult, and the scan and set-gateway listeners
 * must be registered before those steps are reached, because neither is null-checked.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.dialog.GatewayDialog;
import com.belvezo.vetrax2.utils.AnimUtils;

public class SetPairYourGatewayView implements View.OnClickListener {
    private Context mContext;

    private LinearLayout contentView, linPairGatewayFirst, linPairGatewaySecond,
            linPairGatewayThird, linPairFailed;
    private TextView tvContinues, tvRetry;
    private ImageView ivCancel, ivSearch;
    private OnPairCancelListener mPairCancelListener;
    private OnSetGatewayListener mListener;
    private OnScanListener sListener;
    private boolean isSuccess=false;
    private Handler handler;

    /**
     * The Handler is bound to the looper of the thread that constructs this view, so the runnable
     * posted from worker threads runs there; construct it on the UI thread.
     */
    public SetPairYourGatewayView(Context context) {
        this.mContext = context;
        handler=new Handler();
    }

    /**
     * Inflates and wires the layout only on the first call and returns the cached view afterwards,
     * so the entry animation in initView plays once per instance.
     */
    public View getView() {
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_pair_your_gateway, null);
            // MATCH_PARENT RelativeLayout params let the host place this view inside a
            // RelativeLayout and fill it.
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }

    /**
     * Binds the four panels, the continue and retry buttons and the search icon, then slides the
     * first panel in at once.
     */
    private void initView(LinearLayout contentView) {
        linPairGatewayFirst = (LinearLayout) contentView.findViewById(R.id.lin_pair_gateway_first);
        linPairGatewaySecond = (LinearLayout) contentView.findViewById(R.id.lin_pair_gateway_second);
        linPairGatewayThird = (LinearLayout) contentView.findViewById(R.id.lin_pair_gateway_three);
        linPairFailed = (LinearLayout) contentView.findViewById(R.id.lin_pair_failed);

        tvContinues = (TextView) contentView.findViewById(R.id.tv_continues);
        tvRetry = (TextView) contentView.findViewById(R.id.tv_retry);
        ivSearch = (ImageView) contentView.findViewById(R.id.iv_search);

        Animation a = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
        linPairGatewayFirst.startAnimation(a);

        tvContinues.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Continue sends the scan request right away while the first panel is still sliding out;
        // the panel swap and the search icon animation wait until the exit animation ends.
        if (v.getId() == tvContinues.getId()) {
            final Animation aGatewaySecond = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
            Log.i("khanh", "**pair 1**");
            linPairGatewayFirst.startAnimation(aGatewaySecond);
            aGatewaySecond.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The first panel is hidden only after its exit animation, so it does not
                    // vanish before it has slid off.
                    linPairGatewayFirst.setVisibility(View.GONE);
                    linPairGatewaySecond.setVisibility(View.VISIBLE);
                    Animation aGatewaySecond = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                    linPairGatewaySecond.startAnimation(aGatewaySecond);
                    AnimUtils.setOperatingAnim(ivSearch, mContext, "3");
                    Log.i("khanh", "**pair 2**");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // sListener is used without a check, so onScanListener must be called before the user
            // can press continue.
            sListener.onScan();


        } else if (v.getId() == tvRetry.getId()) {
            // 重试搜索
            final Animation aGatewaySecond = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
            Log.i("khanh", "**retry pair **");
            // Retry skips the exit animation: the failure panel is hidden at once, the searching
            // panel slides in and the search icon animation restarts before the next scan.
            linPairFailed.setVisibility(View.GONE);
            linPairGatewaySecond.setVisibility(View.VISIBLE);
            Animation aGatewayThird = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
            linPairGatewaySecond.startAnimation(aGatewayThird);
            AnimUtils.setOperatingAnim(ivSearch, mContext, "3");
            sListener.onScan();


        }
    }

    /**
     * Final step after a successful pairing: slides the connecting panel out, hides it when the
     * animation ends, and only then notifies mListener, which must already be set through
     * onSetGatewayListener.
     */
    Runnable runnable =new Runnable() {
        @Override
        public void run() {
            Animation aHandlerUserOut = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
            linPairGatewayThird.startAnimation(aHandlerUserOut);
            aHandlerUserOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    linPairGatewayThird.setVisibility(View.GONE);
                    mListener.onSetGateway();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    };

    /**
     * Wraps showDialog so the dialog can be opened by posting to a Handler instead of being called
     * directly.
     */
    Runnable runnableGateway = new Runnable() {
        @Override
        public void run() {
            showDialog();
        }
    };

    // 验证等待框
    public void showDialog() {
        // 显示搜索对话框
        final GatewayDialog gatewayDialog = new GatewayDialog(mContext);
        // A new GatewayDialog is created and shown on every call. Only its sure callback drives
        // the panels: it slides the searching panel out and then picks the connecting or failure
        // panel from isSuccess, which starts false.
        gatewayDialog.show();
        gatewayDialog.setSureListener(new GatewayDialog.SureListener() {
            @Override
            public void onCheck() {
                final Animation aGatewaySure = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
                linPairGatewaySecond.startAnimation(aGatewaySure);
                aGatewaySure.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        linPairGatewaySecond.setVisibility(View.GONE);

                        //设置网关--成功与否
                        if (isSuccess) {
                            linPairGatewayThird.setVisibility(View.VISIBLE);
                            Animation aGatewayConnecting = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                            linPairGatewayThird.startAnimation(aGatewayConnecting);

                            // Same three-second hold as in scanResult: the sleep runs on a worker
                            // thread so the UI stays responsive, and the post hands runnable back
                            // to the Handler's thread, where views may be changed.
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


                        } else {
                            linPairFailed.setVisibility(View.VISIBLE);
                            Animation aGatewayFailed = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                            linPairFailed.startAnimation(aGatewayFailed);
                        }
                        // The search icon stops animating in both branches once the searching
                        // panel is gone.
                        ivSearch.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    public void setOnCancelListener(OnPairCancelListener mPairCancelListener) {
        this.mPairCancelListener = mPairCancelListener;
    }

    public void onSetGatewayListener(OnSetGatewayListener listener) {
        this.mListener = listener;
    }

    // 搜索接口,发现设备
    public void onScanListener(OnScanListener sListener) {
        this.sListener = sListener;
    }
    /**
     * The host calls this with the scan outcome. getView must have run first, because the panel
     * fields are used directly.
     */
    public void scanResult(boolean result) {

        // Unlike the continue path, the searching panel is hidden here without an exit animation.
        linPairGatewaySecond.setVisibility(View.GONE);

        if (result){
            linPairGatewayThird.setVisibility(View.VISIBLE);
            Animation aGatewayThird = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
            linPairGatewayThird.startAnimation(aGatewayThird);

            // Holds the connecting panel for 3000 ms before runnable slides it away. If the sleep
            // is interrupted, the trace is printed and the post never happens, so the flow stops
            // on this panel.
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
        }else {
            // A false result shows the failure panel, whose retry button calls onScan again.
            linPairFailed.setVisibility(View.VISIBLE);
            Animation aGatewayFailed = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
            linPairFailed.startAnimation(aGatewayFailed);
        }

        ivSearch.clearAnimation();


    }

    /**
     * Listener types the host implements to take part in the pairing steps.
     */
    public interface OnPairCancelListener {
        void onCancel();
    }

    public interface OnSetGatewayListener {
        void onSetGateway();
    }

    public interface OnScanListener {
        void onScan();
    }

}
