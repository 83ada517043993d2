/*
 * Lets the user choose a 12-hour or a 24-hour clock and stores the choice under units_time as the
 * option's resource text. initView reads the preference and checks the matching box. Each row tap
 * checks one box, clears the other and saves at once. MoreUnitsActivity reads the same key in
 * onResume to show the current choice.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

public class MoreTimeActivity extends BaseActivity {

    private LinearLayout lin12HourClock, lin24HourClock;
    private CheckBox cb12HourClock, cb24HourClock;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_time);
    }

    @Override
    protected void initView() {

        String time = (String) PreferenceHelper.getFromSharedPreferences("units_time", String.class.getName());

        setNavTitle("");
        initBackInvisible(getString(R.string.units_title));
        mNavImgAvatar.setVisibility(View.GONE);

        lin12HourClock = (LinearLayout) findViewById(R.id.lin_12_hour_clock);
        lin24HourClock = (LinearLayout) findViewById(R.id.lin_24_hour_clock);

        cb12HourClock = (CheckBox) findViewById(R.id.cb_12_hour_clock);
        cb24HourClock = (CheckBox) findViewById(R.id.cb_24_hour_clock);

        // Taps go to the rows only, so the boxes change solely through setChecked and stay
        // mutually exclusive.
        cb12HourClock.setClickable(false);
        cb24HourClock.setClickable(false);

        lin12HourClock.setOnClickListener(this);
        lin24HourClock.setOnClickListener(this);

        if (StringUtil.isNotBlank(time)) {
            // Matching is against the current resource text, so a value stored in another language
            // is treated as unknown.
            if (time.equals(getString(R.string.hour_12_clock))) {
                cb12HourClock.setChecked(true);
                cb24HourClock.setChecked(false);
            } else if (time.equals(getString(R.string.hour_24_clock))) {
                cb24HourClock.setChecked(true);
                cb12HourClock.setChecked(false);
            } else {
                cb12HourClock.setChecked(true);
                cb24HourClock.setChecked(false);
            }
        } else {
            // With no stored value, the 12-hour clock is saved as the default before the boxes are
            // set.
            PreferenceHelper.saveToSharedPreferences("units_time", getString(R.string.hour_12_clock));
            cb12HourClock.setChecked(true);
            cb24HourClock.setChecked(false);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // The pair is updated before saving, so the screen and the preference agree once the tap
        // returns.
        if (id == lin12HourClock.getId()) {
            cb12HourClock.setChecked(true);
            cb24HourClock.setChecked(false);
            PreferenceHelper.saveToSharedPreferences("units_time", getString(R.string.hour_12_clock));
        } else if (id == lin24HourClock.getId()) {
            cb12HourClock.setChecked(false);
            cb24HourClock.setChecked(true);
            PreferenceHelper.saveToSharedPreferences("units_time", getString(R.string.hour_24_clock));
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }
}
