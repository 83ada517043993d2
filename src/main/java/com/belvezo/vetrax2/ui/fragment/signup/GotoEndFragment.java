/*
 * Error screen at sign-up page 4, shown after a sensor connection attempt fails. onFragmentCreate
 * reads the EVENTTYPE code and the WIFIINFO bundle from the arguments, so arguments must be set
 * before the fragment is created. The code picks the message shown, Try again goes back to a new
 * ConnectWifiFragment with the same Wi-Fi bundle, and Complete later opens NavigationActivity.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.activity.NavigationActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;

public class GotoEndFragment extends BaseFragment {

    /**
     * Error code from the EVENTTYPE argument; 0 when absent.
     */
    int iEvevnt;
    /**
     * Wi-Fi data passed on unchanged to the retry; null when the WIFIINFO key is absent.
     */
    Bundle m_startGotoEndData=null;


    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_connecting_sensor);

        iEvevnt = getArguments().getInt("EVENTTYPE", 0);
        m_startGotoEndData =getArguments().getBundle("WIFIINFO");

    }

    @Override
    protected void initView() {

        ((CreateAccountActivity) getActivity()).setCurrentPage(4);


        findViewById(R.id.btn_try_again).setOnClickListener(this);

        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        TextView btnCompleteLater = (TextView)findViewById(R.id.btn_complete_later);
        // Wraps the label's current text in an HTML underline tag so it reads as a link.
        btnCompleteLater.setText(Html.fromHtml("<u>" + btnCompleteLater.getText().toString() + "</u>"));
        btnCompleteLater.setOnClickListener(this);


        TextView tvDescription = (TextView)findViewById(R.id.tv_description);


        // Codes 1 to 6 pick sensor error texts, 7 the no-internet text, and 8 and 9 replace the
        // title and clear the description; any other code, including 0, keeps the layout's default
        // text.
        switch (iEvevnt)
        {
            case 1:{
                tvDescription.setText(getResources().getText(R.string.connecting_sensor_error_1));
                break;
            }
            case 2:{
                tvDescription.setText(getResources().getText(R.string.connecting_sensor_error_2));
                break;
            }
            case 3:{
                tvDescription.setText(getResources().getText(R.string.connecting_sensor_error_3));
                break;
            }
            case 4:{
                tvDescription.setText(getResources().getText(R.string.connecting_sensor_error_4));
                break;
            }
            case 5:{
                tvDescription.setText(getResources().getText(R.string.connecting_sensor_error_5));
                break;
            }
            case 6:{
                tvDescription.setText(getResources().getText(R.string.connecting_sensor_error_6));
                break;
            }
            case 7:{
                tvDescription.setText(getResources().getText(R.string.no_internet_connections));
                break;
            }
            case 8:{
                tvTitle.setText(getResources().getText(R.string.connecting_sensor_error_write));
                tvDescription.setText("");
                break;
            }
            case 9:{
                tvTitle.setText(getResources().getText(R.string.connecting_sensor_error_connect));
                tvDescription.setText("");
                break;
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_try_again: {
                dismissLoadingDialog();
                CreateAccountActivity act=(CreateAccountActivity)getActivity();
                // The immediate pop finishes removing this screen before the new
                // ConnectWifiFragment is added.
                getFragmentManager().popBackStackImmediate();

                ConnectWifiFragment connectWifiFragment= new ConnectWifiFragment();
                connectWifiFragment.setArguments(m_startGotoEndData);
                act.addFragment(connectWifiFragment);
                break;
            }
            case R.id.btn_complete_later : {
                // Opens NavigationActivity without finishing the current activity.
                Intent intent = new Intent(mContext, NavigationActivity.class);
                startActivity(intent);
                break;
            }
        }
    }
}
