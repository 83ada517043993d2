/*
 * Troubleshooting screen after a failed sensor test. It offers a retry or a return toward Wi-Fi
 * setup by calling the activity's back handling once or twice.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.os.Bundle;
import android.view.View;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;

public class TestSensorCommunicationTroubleShotFragment extends BaseFragment {

    /**
     * Starts as true, so canBack reports false until one of the buttons is pressed.
     */
    private boolean isSending = true;

    @Override
    public boolean canBack() {
        return !isSending;
    }

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_testing_sensor_troubleshot);
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity) getActivity()).setCurrentPage(4);

        findViewById(R.id.btn_retry).setOnClickListener(this);
        findViewById(R.id.btn_back_to_wifi).setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        CreateAccountActivity activity = (CreateAccountActivity) getActivity();
        switch (v.getId()) {
            case R.id.btn_retry:
                // Cleared before onBackPressed, so canBack already reports true when back is
                // handled. A single back step is used for retry.
                isSending = false;
                getActivity().onBackPressed();
                break;

            case R.id.btn_back_to_wifi:
                isSending = false;
                activity = (CreateAccountActivity) getActivity();
                // Two back steps go one screen further back than retry does.
                activity.onBackPressed();
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
