/*
 * Runs a multi-step Wi-Fi setup panel inside one inflated layout. Each step is a LinearLayout, and
 * only one is shown at a time: the current step slides out, is set to GONE, and the next step is
 * made visible and slides in. initView fills in the network name from the phone's current Wi-Fi
 * connection, and the continue button stays enabled only while that name is not blank. Continue
 * calls the write listener, then a background thread waits three seconds and posts a runnable to
 * the main-thread Handler, which shows the connected or failed step; the connected step moves on
 * again after three more seconds.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.Editable;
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
import com.belvezo.vetrax2.utils.AnimUtils;
import com.belvezo.vetrax2.utils.NetworkUtil;
import com.belvezo.vetrax2.utils.StringUtil;

public class SetConnectToWifiView implements View.OnClickListener {
    private Context mContext;
    private LinearLayout contentView;
    private EditText edAglWireless;
    private EditText edPassword;
    private LinearLayout linConnectGatewayToWifi;
    private LinearLayout linWifiConnectionFailed;
    private LinearLayout linWifiSignalNotDetected;
    private LinearLayout linSettingWifi;
    private LinearLayout linWifiConnected;
    private LinearLayout linSensorComplete;
    private LinearLayout linReminder;
    private ImageView ivCancel;
    private ImageView ivSearch;
    private TextView tvContinues;
    private TextView tvConnectionRetry;
    private TextView tvWifiSignalRetry;
    private TextView tvSensorContinues;
    private TextView tvReminderOkay;
    private OnSetWifiListener mListener;
    private OnWriteWifiListener wListener;
    private OnWifiCancelListener mWifiCancelListener;
    /**
     * Posted from a background thread about three seconds after the connected step appears. It
     * slides that step out and, only once the slide has finished, brings in the sensor-complete
     * step.
     */
    Runnable runnableConnected = new Runnable() {
        @Override
        public void run() {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
            linWifiConnected.startAnimation(anim);
            // Attaching the listener after startAnimation still catches the end, because the
            // animation only begins on a later frame drawn on this same UI thread.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // An animation never changes visibility by itself, so the finished step is set
                    // to GONE here; otherwise it would reappear behind the next step.
                    linWifiConnected.setVisibility(View.GONE);
                    linSensorComplete.setVisibility(View.VISIBLE);
                    Animation anim1 = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                    linSensorComplete.startAnimation(anim1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    };
    /**
     * Read only by the signal-retry branch of onClick, which sets it just before testing it.
     */
    private boolean isWifiSuccess = false;
    /**
     * Decides which step runnable shows after the setting step: connected when true, failed when
     * false.
     */
    private boolean isConnectionSuccess = false;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built this object.
     * Posted runnables touch views, so that thread has to be the UI thread.
     */
    private Handler handler;
    /**
     * Ends the setting-Wi-Fi step about three seconds after continue is clicked. The next step is
     * chosen inside onAnimationEnd, so isConnectionSuccess is read when the slide-out finishes,
     * not when the runnable is posted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
            linSettingWifi.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    linSettingWifi.setVisibility(View.GONE);
                    if (isConnectionSuccess) {
                        linWifiConnected.setVisibility(View.VISIBLE);
                        Animation anim1 = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                        linWifiConnected.startAnimation(anim1);
						// The sleep runs on a plain thread so the UI thread is never blocked. The
						// post brings runnableConnected back onto the Handler's thread, because
						// views may only be changed there.
						new Thread() {
							@Override
							public void run() {
								super.run();
								try {
									sleep(3000);
									handler.post(runnableConnected);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}.start();
                    } else {
                        // The failed step's retry button leads back to the first step through
                        // onClick.
                        linWifiConnectionFailed.setVisibility(View.VISIBLE);
                        Animation anim2 = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                        linWifiConnectionFailed.startAnimation(anim2);
                    }
                    // Stops the search-icon animation that onClick started when the setting step
                    // appeared. It runs on both branches, so the icon is never left animating.
                    ivSearch.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    };

    /**
     * Only stores the context and creates the Handler; no views exist until getView is called.
     */
    public SetConnectToWifiView(Context context) {
        mContext = context;
        handler = new Handler();
    }

    /**
     * Inflates lazily, so initView and its Wi-Fi lookup run once, and later calls return the same
     * view. Inflating with a null parent drops the layout root's own params, so MATCH_PARENT
     * RelativeLayout params are set in their place.
     */
    public View getView() {
        if (contentView == null) {
            contentView = (LinearLayout) (LayoutInflater.from(mContext).inflate(R.layout.view_connect_gateway, null));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }

    private void initView(LinearLayout contentView) {
        // Reads the current connection once, at build time; if the phone changes network later,
        // the prefilled name is not updated.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(mContext.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        linConnectGatewayToWifi = (LinearLayout) contentView.findViewById(R.id.lin_connect_gateway_to_wifi);
        linWifiConnectionFailed = (LinearLayout) contentView.findViewById(R.id.lin_wifi_failed);
        linWifiSignalNotDetected = (LinearLayout) contentView.findViewById(R.id.lin_wifi_signal_not_detected);
        linSettingWifi = (LinearLayout) contentView.findViewById(R.id.lin_setting_wifi);
        linWifiConnected = (LinearLayout) contentView.findViewById(R.id.lin_wifi_connected);
        linSensorComplete = (LinearLayout) contentView.findViewById(R.id.lin_sensor_complete);
        linReminder = (LinearLayout) contentView.findViewById(R.id.lin_reminder);
        tvSensorContinues = (TextView) contentView.findViewById(R.id.tv_sensor_complete_continues);
        tvReminderOkay = (TextView) contentView.findViewById(R.id.tv_reminder_okay);
        edAglWireless = (EditText) contentView.findViewById(R.id.ed_agl_wireless);
        edPassword = (EditText) contentView.findViewById(R.id.ed_password);
        tvContinues = (TextView) contentView.findViewById(R.id.tv_continues);
        tvConnectionRetry = (TextView) contentView.findViewById(R.id.tv_connection_retry);
        tvWifiSignalRetry = (TextView) contentView.findViewById(R.id.tv_wifi_signal_retry);
        ivSearch = (ImageView) contentView.findViewById(R.id.iv_search);

        // The name is taken from WifiInfo only when NetworkUtil reports a Wi-Fi connection; in
        // every other case the field starts empty and continue starts disabled.
        boolean isConnected = NetworkUtil.isWifiConnected(mContext);
        if (isConnected) {
            if (StringUtil.isNotBlank(wifiInfo.getSSID())) {
                // Android returns an SSID that decodes as UTF-8 wrapped in double quotes, so one
                // pair is stripped; for example "\"Home\"" becomes Home. Names without quotes are
                // copied unchanged.
                if (wifiInfo.getSSID().startsWith("\"") && wifiInfo.getSSID().endsWith("\"")) {
                    edAglWireless.setText(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));
                } else {
                    edAglWireless.setText(wifiInfo.getSSID());
                }
            } else {
                edAglWireless.setText("");
            }
        } else {
            edAglWireless.setText("");
        }

        // first view show anim
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
        // The listener attached below is empty, so nothing waits for this first slide-in to
        // finish.
        linConnectGatewayToWifi.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //button color change
        if (StringUtil.isNotBlank(edAglWireless.getText().toString())) {
            // Both clickability and look follow the name field; the password is never checked, so
            // an empty password can still continue.
            tvContinues.setClickable(true);
            tvContinues.setTextColor(mContext.getResources().getColor(R.color.white));
            tvContinues.setBackgroundResource(R.drawable.login_continue_canclick_shape);
        } else {
            tvContinues.setClickable(false);
            tvContinues.setTextColor(mContext.getResources().getColor(R.color.gary_line));
            tvContinues.setBackgroundResource(R.drawable.login_continue_unclick_shape);
        }

        //set listener
        tvContinues.setOnClickListener(this);
        tvConnectionRetry.setOnClickListener(this);
        tvWifiSignalRetry.setOnClickListener(this);
        tvSensorContinues.setOnClickListener(this);
        tvReminderOkay.setOnClickListener(this);
        // Applies the same enable rule as above on every edit, so clearing the name disables
        // continue, and typing any non-blank character enables it again.
        edAglWireless.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //button color change
                if (StringUtil.isNotBlank(edAglWireless.getText().toString())) {
                    tvContinues.setClickable(true);
                    tvContinues.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvContinues.setBackgroundResource(R.drawable.login_continue_canclick_shape);
                } else {
                    tvContinues.setClickable(false);
                    tvContinues.setTextColor(mContext.getResources().getColor(R.color.gary_line));
                    tvContinues.setBackgroundResource(R.drawable.login_continue_unclick_shape);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Continue: slides the first step out, shows the setting step with the spinning search
        // icon, notifies the write listener, and schedules runnable.
        if (viewId == tvContinues.getId()) {
            // Set before runnable is scheduled, so when it runs from this path it takes the
            // connected branch.
            isConnectionSuccess = true;
            Toast.makeText(mContext, "wifi continue", Toast.LENGTH_SHORT).show();
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
            linConnectGatewayToWifi.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    linConnectGatewayToWifi.setVisibility(View.GONE);
                    linSettingWifi.setVisibility(View.VISIBLE);
                    Animation anim1 = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                    linSettingWifi.startAnimation(anim1);
                    // Started only after the setting step is visible; runnable's onAnimationEnd
                    // clears it.
                    AnimUtils.setOperatingAnim(ivSearch, mContext, "3");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Called at once, while the slide-out is still running, so getWifiSsid and getWifiPass
            // already hold the entered values here. It must have been set through
            // setWriteWifiListener first.
            wListener.onWriteWifi();
			// The three-second wait counts from the click, not from when the setting step appears,
			// so that step stays visible for three seconds minus the slide-out's length.
			new Thread() {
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
        } else if (viewId == tvConnectionRetry.getId()) {
            // Connection retry: slides the failed step out left to right, the reverse of the
            // forward direction, and brings the first step back with its fields unchanged.
            Toast.makeText(mContext, "wifi c_retry", Toast.LENGTH_SHORT).show();
            isConnectionSuccess = true;
            if (isConnectionSuccess) {
                // anim
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_left_to_right_out);
                linWifiConnectionFailed.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        linWifiConnectionFailed.setVisibility(View.GONE);
                        linConnectGatewayToWifi.setVisibility(View.VISIBLE);
                        Animation anim1 = AnimationUtils.loadAnimation(mContext, R.anim.trans_left_to_right_in);
                        linConnectGatewayToWifi.startAnimation(anim1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.wifi_connection_failed), Toast.LENGTH_SHORT).show();
            }
        } else if (viewId == tvWifiSignalRetry.getId()) {
            // Signal retry: returns from the signal-not-detected step to the first step, using the
            // forward right-to-left slide.
            Toast.makeText(mContext, "wifi s_retry", Toast.LENGTH_SHORT).show();
            isWifiSuccess = true;
            if (isWifiSuccess) {
                //anim
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
                linWifiSignalNotDetected.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        linWifiSignalNotDetected.setVisibility(View.GONE);
                        linConnectGatewayToWifi.setVisibility(View.VISIBLE);
                        Animation anim2 = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                        linConnectGatewayToWifi.startAnimation(anim2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else if (viewId == tvSensorContinues.getId()) {
            //anim
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
            // Sensor continue: swaps the sensor-complete step for the reminder step, which holds
            // the final okay button.
            linSensorComplete.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    linSensorComplete.setVisibility(View.GONE);
                    linReminder.setVisibility(View.VISIBLE);
                    Animation anim2 = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
                    linReminder.startAnimation(anim2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (viewId == tvReminderOkay.getId()) {
            // The only exit from the flow. Control passes to the set-Wi-Fi listener, which must be
            // set before okay is tapped.
            mListener.onSetWifi();
        }
    }

    /**
     * Stores the cancel listener; onClick never calls it.
     */
    public void setOnCancelListener(OnWifiCancelListener listener) {
        mWifiCancelListener = listener;
    }

    public void setOnSetWifiListener(OnSetWifiListener listener) {
        mListener = listener;
    }

    public void setWriteWifiListener(OnWriteWifiListener listener) {
        wListener = listener;
    }

    /**
     * Strips one pair of surrounding quotes. The length check keeps a lone quote character from
     * being treated as both ends: "\"" is returned as is, while "\"ab\"" becomes ab.
     */
    public String getWifiSsid() {
        String result = edAglWireless.getText().toString();
        if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\"")) {
            result = result.substring(1, result.length() - 1);
        }
        return result;
    }

    /**
     * Returned exactly as typed, and may be empty.
     */
    public String getWifiPass() {
        return edPassword.getText().toString();
    }

    /**
     * Fired by the reminder's okay button when the whole flow is done.
     */
    public interface OnSetWifiListener {
        public void onSetWifi();
    }

    public interface OnWifiCancelListener {
        public void onCancel();
    }

    /**
     * Fired on continue, before the three-second wait begins.
     */
    public interface OnWriteWifiListener {
        public void onWriteWifi();
    }
}
