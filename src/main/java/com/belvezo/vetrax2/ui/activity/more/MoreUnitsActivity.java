/*
 * Acts as a hub for unit settings, with three rows that open MoreTimeActivity,
 * MoreTemperatureActivity and MoreWeightActivity, each sliding in from the right. The summary
 * labels are refreshed in onResume rather than initView. After a picker saves a new choice and
 * closes, returning here rereads units_time, units_temp and units_weight and shows the current
 * values. Each label is set from the resource text of the matched option, not from the stored
 * string.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

public class MoreUnitsActivity extends BaseActivity {

    private LinearLayout linTime, linTemperature, linWeight;

    private TextView tvTime, tvTemp, tvWeight;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_units);
    }

    @Override
    protected void initView() {

        setNavTitle(getString(R.string.units_and_time));
        initBackInvisible(getString(R.string.more_title));
        mNavImgAvatar.setVisibility(View.GONE);

        linTime = (LinearLayout) findViewById(R.id.lin_time);
        linTemperature = (LinearLayout) findViewById(R.id.lin_temperature);
        linWeight = (LinearLayout) findViewById(R.id.lin_weight);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTemp = (TextView) findViewById(R.id.tv_temp);
        tvWeight = (TextView) findViewById(R.id.tv_weight);

        linTime.setOnClickListener(this);
        linTemperature.setOnClickListener(this);
        linWeight.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Each row opens its own picker; the picker writes the preference, and this screen only
        // reads it.
        if (id == linTime.getId()) {
            Intent intent = new Intent(mContext, MoreTimeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
        } else if (id == linTemperature.getId()) {
            Intent intent = new Intent(mContext, MoreTemperatureActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
        } else if (id == linWeight.getId()) {
            Intent intent = new Intent(mContext, MoreWeightActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
        }
    }


    /**
     * Reading in onResume updates the labels whenever this screen returns to the foreground,
     * including right after a child picker closes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String time = (String) PreferenceHelper.getFromSharedPreferences("units_time", String.class.getName());
        String temp = (String) PreferenceHelper.getFromSharedPreferences("units_temp", String.class.getName());
        String weight = (String) PreferenceHelper.getFromSharedPreferences("units_weight", String.class.getName());

        // A blank or unrecognised value leaves the label unchanged, showing the layout's text or
        // the last value set. For example, a time stored in another language matches neither clock
        // option, so the label is not updated.
        if (StringUtil.isNotBlank(time)) {
            if (time.equals(getString(R.string.hour_12_clock))) {
                tvTime.setText(mContext.getResources().getString(R.string.hour_12_clock));
            } else if (time.equals(getString(R.string.hour_24_clock))) {
                tvTime.setText(mContext.getResources().getString(R.string.hour_24_clock));
            }
        }

        if (StringUtil.isNotBlank(temp)) {
            if (temp.equals(getString(R.string.fahrenheit))) {
                tvTemp.setText(mContext.getResources().getString(R.string.fahrenheit));
            } else if (temp.equals(getString(R.string.celcius))) {
                tvTemp.setText(mContext.getResources().getString(R.string.celcius));
            }
        }

        if (StringUtil.isNotBlank(weight)) {
            // The weight key is handled the same way, and only pounds or kilograms update the
            // label.
            if (weight.equals(getString(R.string.pounds))) {
                tvWeight.setText(mContext.getResources().getString(R.string.pounds));
            } else if (weight.equals(getString(R.string.kilograms))) {
                tvWeight.setText(mContext.getResources().getString(R.string.kilograms));
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
