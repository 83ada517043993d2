/*
 * Lets the user pick Fahrenheit or Celsius as the temperature unit and stores the choice under
 * units_temp. The stored value is the unit's resource text, as shown on screen. The two checkboxes
 * act as a pair of radio buttons that only the rows can change. initView reads the preference and
 * checks the matching box; onClick flips the pair and saves at once, so leaving the screen needs
 * no save step.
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

public class MoreTemperatureActivity extends BaseActivity {

    private LinearLayout linFahrenheit, linCelcius;
    private CheckBox cbFahrenheit, cbCelcius;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_temperature);
    }

    @Override
    protected void initView() {

        String temp = (String) PreferenceHelper.getFromSharedPreferences("units_temp", String.class.getName());

        setNavTitle("");
        initBackInvisible(getString(R.string.units_title));
        mNavImgAvatar.setVisibility(View.GONE);

        linFahrenheit = (LinearLayout) findViewById(R.id.lin_fahrenheit);
        linCelcius = (LinearLayout) findViewById(R.id.lin_celcius);

        cbFahrenheit = (CheckBox) findViewById(R.id.cb_fahrenheit);
        cbCelcius = (CheckBox) findViewById(R.id.cb_celcius);

        // The checkboxes do not take taps themselves. Taps land on the surrounding rows, and
        // onClick sets both boxes so that exactly one stays checked.
        cbFahrenheit.setClickable(false);
        cbCelcius.setClickable(false);

        linFahrenheit.setOnClickListener(this);
        linCelcius.setOnClickListener(this);

        if (StringUtil.isNotBlank(temp)) {
            // The comparison uses the current resource text, so a value saved under another
            // language matches neither unit and falls through to the Fahrenheit branch.
            if (temp.equals(getString(R.string.fahrenheit))) {
                cbFahrenheit.setChecked(true);
                cbCelcius.setChecked(false);
            } else if (temp.equals(getString(R.string.celcius))) {
                cbCelcius.setChecked(true);
                cbFahrenheit.setChecked(false);
            } else {
                cbFahrenheit.setChecked(true);
                cbCelcius.setChecked(false);
            }
        } else {
            // With nothing stored, Fahrenheit is both shown and saved as the default.
            cbFahrenheit.setChecked(true);
            cbCelcius.setChecked(false);
            PreferenceHelper.saveToSharedPreferences("units_temp", getString(R.string.fahrenheit));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == linFahrenheit.getId()) {
            cbFahrenheit.setChecked(true);
            cbCelcius.setChecked(false);
            PreferenceHelper.saveToSharedPreferences("units_temp", getString(R.string.fahrenheit));
        } else if (id == linCelcius.getId()) {
            cbFahrenheit.setChecked(false);
            cbCelcius.setChecked(true);
            PreferenceHelper.saveToSharedPreferences("units_temp", getString(R.string.celcius));
        }
    }

}
