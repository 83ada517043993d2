/*
 * Success screen after the sensor test, marked as page 4 of the flow. Continue goes straight to
 * DoneFragment when the activity was opened from settings, and otherwise passes through
 * NotificationSettingFragment first.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.os.Bundle;
import android.view.View;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;

public class TestSensorCommunicationResultFragment extends BaseFragment {

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_test_sensor_result);
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity) getActivity()).setCurrentPage(4);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        ((BaseActivity) getActivity()).hideKeyboard();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                // The notification opt-in step is shown only on the non-settings path; the
                // settings path skips straight to the done screen.
                if (((CreateAccountActivity) getActivity()).isFromSettings())
                    ((CreateAccountActivity) getActivity()).addFragment(new DoneFragment());
                else
                    ((CreateAccountActivity) getActivity()).addFragment(new NotificationSettingFragment());

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
