/*
 * Renders a device card from five strings: device name, pet picture, last seen, battery and last
 * data time. getView stores the strings and, on its first call only, inflates the layout and binds
 * them. A blank value or the literal "null" shows "N/A", or the no-sensor text for the name.
 * Tapping the card calls the OnAglInfo listener given to setOnInfoListener.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MoreDeviceAglView implements View.OnClickListener {


    private Context mContext;

    private LinearLayout linAgl;
    private TextView tvDeviceName;
    private CircleImageView ivPet;
    private TextView tvLastSeen;
    private TextView tvBattery;
    private TextView tvLastDataReceive;

    private String DeviceName;
    private String petPic;
    private String lastSeen;
    private String battery;
    private String lastDateReceive;
    private OnAglInfo mListener;

    private LinearLayout contentView;

    public MoreDeviceAglView(Context context) {
        this.mContext = context;
    }

    /**
     * The values are stored on every call but displayed only on the first, because initView runs
     * only once.
     */
    public View getView(String deviceName, String pic, String lastseen, String batt, String lastDataReceive) {
        Log.w("MoreDeviceAglView", "^^^^^^^^^  device name is " + deviceName);
        this.DeviceName = deviceName;
        this.petPic = pic;
        this.lastSeen = lastseen;
        this.battery = batt;
        this.lastDateReceive = lastDataReceive;
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_agl, null);
            // LayoutParams
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }


    private void initView(LinearLayout rootView) {


        linAgl = (LinearLayout) rootView.findViewById(R.id.lin_agl_1);

        tvDeviceName = (TextView) rootView.findViewById(R.id.tv_device_name);

        ivPet = (CircleImageView) rootView.findViewById(R.id.iv_pet);
        tvLastSeen = (TextView) rootView.findViewById(R.id.tv_last_seen);
        tvBattery = (TextView) rootView.findViewById(R.id.tv_battery);
        tvLastDataReceive = (TextView) rootView.findViewById(R.id.tv_last_data_receive);


        // for scroll text view

        TextView tvLast = (TextView) rootView.findViewById(R.id.tv_last_data);


        // Selecting these labels lets them scroll long text, provided the layout gives them
        // marquee ellipsizing.
        tvLast.setSelected(true);
        tvLastDataReceive.setSelected(true);


        // setOnInfoListener must be called before the card is tapped, because onClick calls
        // mListener without a null check.
        linAgl.setOnClickListener(this);

        //set last seen
        if (!StringUtil.isBlank(lastSeen) && !lastSeen.equalsIgnoreCase("null")) {
            tvLastSeen.setText(lastSeen);
        } else {
            tvLastSeen.setText("N/A");
        }


        //set battery level
        if (!StringUtil.isBlank(battery) && !battery.equalsIgnoreCase("null")) {
            tvBattery.setText(battery);
        } else {
            tvBattery.setText("N/A");
        }


        if (!StringUtil.isBlank(DeviceName) && !DeviceName.equalsIgnoreCase("null")) {
            tvDeviceName.setText(DeviceName);
        } else {
            tvDeviceName.setText(mContext.getString(R.string.no_sensor_assigned));
        }


        if (!StringUtil.isBlank(lastDateReceive) && !lastDateReceive.equalsIgnoreCase("null")) {


            String sub;
            // Keeps at most the first 19 characters, so a 25-character value is cut to 19 and
            // shorter ones stay whole.
            if (lastDateReceive.length() > 19) {
                sub = lastDateReceive.substring(0, 19);
            } else {
                sub = lastDateReceive;
            }


            // Each space becomes a line break, so "A B" is shown on two lines.
            tvLastDataReceive.setText(sub.replace(" ", "\n"));

        } else {
            tvLastDataReceive.setText("N/A");
        }

        // The pet picture is loaded asynchronously with the shared DataMgr.options, whatever the
        // other fields held.
        ImageLoader.getInstance().displayImage(petPic, ivPet, DataMgr.options);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == linAgl.getId()) {
            mListener.onInfo();
        }
    }

    public interface OnAglInfo {
        void onInfo();
    }

    public void setOnInfoListener(OnAglInfo listener) {
        this.mListener = listener;
    }
}
