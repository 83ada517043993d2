/*
 * Waits for the pet's sensor at sign-up page 2, showing a looping loading animation until
 * deviceConnected(true) swaps in the success layout. initView checks the activity's
 * bluetoothService itself, so a sensor connected before this screen opened is shown as found at
 * once; later connections depend on a caller invoking deviceConnected. Continue adds
 * ConnectWifiFragment.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;

public class DetectSensorFragment extends BaseFragment {
    ImageView mImvLoading;
    View mLayoutSuccess;
    TextView mTitle;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_detect_sensor);
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity)getActivity()).setCurrentPage(2);
        mImvLoading = (ImageView)findViewById(R.id.img_loading);
        mLayoutSuccess = findViewById(R.id.layout_success);
        mTitle = (TextView)findViewById(R.id.title);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        ((AnimationDrawable)mImvLoading.getDrawable()).start();
        // State 2: the sensor is already connected
        if( ((CreateAccountActivity)getActivity()).bluetoothService!= null && ((CreateAccountActivity)getActivity()).bluetoothService.getState() == 2)
        {
            // Runs before initData, so the success layout is already shown on first display.
            deviceConnected(true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_continue:{
                CreateAccountActivity act=(CreateAccountActivity)getActivity();
                act.addFragment(new ConnectWifiFragment());
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must be called after initView, which sets the views; false leaves the screen unchanged.
     */
    public void deviceConnected(boolean connected){
        if (connected){
            mTitle.setText("Sensor Found!");
            mLayoutSuccess.setVisibility(View.VISIBLE);
            mImvLoading.setVisibility(View.GONE);
        }
    }
}
