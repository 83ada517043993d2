/*
 * Introduction screen for the sensor communication test, marked as page 4 of the sign-up flow. It
 * builds a description with a bold inserted phrase and starts a Bluetooth reconnect if the sensor
 * is not connected. On Start it erases the sensor and moves to TestingSensorCommunicationFragment,
 * either at once or from the reconnect callback.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.ui.view.widget.CustomTypefaceSpan;
import com.belvezo.vetrax2.utils.FontUtils;

public class TestSensorCommunicationFragment extends BaseFragment {

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_test_sensor_communication);
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity) getActivity()).setCurrentPage(4);
        findViewById(R.id.btn_start).setOnClickListener(this);
        String description = getString(R.string.test_sensor_communication_description)
                , description2 = getString(R.string.test_sensor_communication_description2);

        TypefaceSpan tps = new CustomTypefaceSpan("",
                FontUtils.getTypeface(getActivity(), getString(R.string.font_bold)));

        // The placeholder position is taken before replacing, so it marks where description2
        // starts in the new text. For "Press {0} now" with description2 "Start", beginIndex is 6
        // and the span runs from 6 to 11. The template must contain {0}, because a start of -1
        // makes setSpan throw.
        int beginIndex = description.indexOf("{0}");

        description = description.replace("{0}", description2);

        Spannable spannable = new SpannableString(description);

        int end = beginIndex + description2.length();


        spannable.setSpan(tps, beginIndex, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ((TextView) findViewById(R.id.tv_description)).setText(spannable);

        // Reconnects early with no callback, so the link may already be up by the time Start is
        // pressed.
        if (!((CreateAccountActivity) getActivity()).isBluetoothConnected()) {
            ((CreateAccountActivity) getActivity()).reconnectDevice(true, null);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_start:

                try {


                    // When connected: onClick already runs on the UI thread, so runOnUiThread
                    // executes eraseSensor immediately, before the next fragment is added. When
                    // not connected: erase and add both wait for the reconnect callback, so
                    // nothing advances unless connected() is called.
                    if (((CreateAccountActivity) getActivity()).isBluetoothConnected()) {
                        ((CreateAccountActivity) getActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((CreateAccountActivity) getActivity()).eraseSensor();
                            }
                        });
                        ((CreateAccountActivity) getActivity()).addFragment(new TestingSensorCommunicationFragment());
                    } else {
                        ((CreateAccountActivity) getActivity()).reconnectDevice(true, new CreateAccountActivity.IReconnectCallBack() {
                            @Override
                            public void connected() {
                                ((CreateAccountActivity) getActivity()).eraseSensor();
                                ((CreateAccountActivity) getActivity()).addFragment(new TestingSensorCommunicationFragment());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
