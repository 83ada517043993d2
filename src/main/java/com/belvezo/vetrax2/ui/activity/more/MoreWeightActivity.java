/*
 * Lets the user pick pounds or kilograms as the weight unit. The choice is saved in shared
 * preferences under "units_weight" as the localized label text, and two checkboxes show it as an
 * either-or pair. Clicks land on the rows, not on the boxes, and each click saves at once. Closing
 * the screen sends the HomeActivity reload broadcast so other screens can pick up the unit.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

/**
 * 公制还是英制
 */
public class MoreWeightActivity extends BaseActivity {

    /** 磅 */
    private LinearLayout linPounds;
    /** 千克 */
    private LinearLayout linKilograms;
    private CheckBox cbPounds;
    private CheckBox cbKilograms;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_weight);
    }

    @Override
    protected void initView() {
        // The stored value is a localized label, so it is matched below against the current
        // language's pound and kilogram strings.
        String weight = (String) PreferenceHelper.getFromSharedPreferences("units_weight", String.class.getName());

        setNavTitle("");
        initBackInvisible(getString(R.string.units_title));
        mNavImgAvatar.setVisibility(View.GONE);

        linPounds = (LinearLayout) findViewById(R.id.lin_pounds);
        linKilograms = (LinearLayout) findViewById(R.id.lin_kilograms);

        cbPounds = (CheckBox) findViewById(R.id.cb_pounds);
        cbKilograms = (CheckBox) findViewById(R.id.cb_kilograms);

        // With the boxes not clickable, the rows are the only input, and onClick keeps exactly one
        // box checked.
        cbPounds.setClickable(false);
        cbKilograms.setClickable(false);

        linPounds.setOnClickListener(this);
        linKilograms.setOnClickListener(this);

        if (StringUtil.isNotBlank(weight)) {
            if (weight.equals(getString(R.string.pounds))) {
                cbPounds.setChecked(true);
                cbKilograms.setChecked(false);
            } else if (weight.equals(getString(R.string.kilograms))) {
                cbKilograms.setChecked(true);
                cbPounds.setChecked(false);
            } else {
                cbPounds.setChecked(true);
                cbKilograms.setChecked(false);
            }
        } else {
            // 默认 磅
            cbPounds.setChecked(true);
            cbKilograms.setChecked(false);
            PreferenceHelper.saveToSharedPreferences("units_weight", getString(R.string.pounds));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Sent on every destroy, even when the unit did not change.
        Intent i = new Intent(HomeActivity.ACTION_ACTIVITY_RELOADED);
        sendBroadcast(i);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == linPounds.getId()) {
            cbPounds.setChecked(true);
            cbKilograms.setChecked(false);
            PreferenceHelper.saveToSharedPreferences("units_weight", getString(R.string.pounds));
        } else if (id == linKilograms.getId()) {
            cbPounds.setChecked(false);
            cbKilograms.setChecked(true);
            PreferenceHelper.saveToSharedPreferences("units_weight", getString(R.string.kilograms));
        }
    }
}
