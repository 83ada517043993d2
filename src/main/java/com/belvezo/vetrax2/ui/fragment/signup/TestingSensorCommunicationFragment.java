/*
 * Runs the sensor communication test screen: an animated loading image plays while a 25-second
 * CountDownTimer runs. The result panel with OK and Fail buttons appears when the timer ends, or
 * earlier once Bluetooth is connected during its last 12 seconds. OK reports success to the server
 * and moves to the result screen, or closes the activity with RESULT_OK when opened from settings.
 * Fail reports failure and swaps this screen for the troubleshooting one. onDestroyView cancels
 * the timer so no callback touches views after they are gone.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.retrofit.DataCallback;
import com.belvezo.vetrax2.api.retrofit.DataSource;
import com.belvezo.vetrax2.api.retrofit.data.ResultResponse;
import com.belvezo.vetrax2.api.retrofit.data.UpdateSensorSetupStatusRequest;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.activity.HomeActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;
import com.belvezo.vetrax2.ui.view.widget.CustomTypefaceSpan;
import com.belvezo.vetrax2.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class TestingSensorCommunicationFragment extends BaseFragment {

    TextView mTvTitle, mTvDescription;
    View mLayoutResult;
    ImageView mImvLoading;

    /**
     * Set to true once the result is shown, either by the early tick or by onFinish.
     */
    private boolean isSending = false;

    /**
     * Null until the posted runnable creates it, and again after onDestroyView clears it.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_testing_sensor_communication);
    }

    @Override
    protected void initView() {
        ((CreateAccountActivity) getActivity()).setCurrentPage(4);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDescription = (TextView) findViewById(R.id.tv_description);
        mLayoutResult = findViewById(R.id.layout_result);
        mImvLoading = (ImageView) findViewById(R.id.img_loading);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_fail).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SpannableString spannableString = new SpannableString(mContext.getString(R.string.testing_sensor_communication_description));
        // The bold span runs from 0 to length-1, so the final character keeps the normal typeface.
        spannableString.setSpan(new CustomTypefaceSpan("",
                FontUtils.getTypeface(getActivity(), mContext.getString(R.string.font_bold))), 0, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvDescription.setText(spannableString);

        // The drawable must be an AnimationDrawable, since this cast and both later stop calls
        // assume it.
        mImvLoading.setImageResource(R.drawable.ic_loading_dog);
        ((AnimationDrawable) mImvLoading.getDrawable()).start();

        // The timer is created after the layout pass via post, passing through a background thread
        // that only hands the work back to the UI thread with runOnUiThread. CountDownTimer
        // delivers onTick and onFinish on the thread that created it, so both callbacks run where
        // views may be changed.
        mLayoutResult.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((CreateAccountActivity) getActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Show the result after 25s, or earlier once the sensor is connected in the last 12s
                                mTimer = new CountDownTimer(25000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        try {
                                            // With ticks every second, this check first passes
                                            // about 13 s in. For example, at millisUntilFinished
                                            // 11000 with Bluetooth connected, the timer is
                                            // cancelled and the same result view as in onFinish is
                                            // built.
                                            if (millisUntilFinished < 12000 && ((CreateAccountActivity) getActivity()).isBluetoothConnected()) {

                                                Log.d("devtag", millisUntilFinished + "");
                                                cancel();
                                                isSending = true;
                                                ((AnimationDrawable) mImvLoading.getDrawable()).stop();

                                                // The result text is description, a blank line, then
                                                // description2 with {0} replaced by the immediately
                                                // string. The first part and the inserted word are
                                                // set bold.
                                                String text = mContext.getString(R.string.testing_sensor_communication_description), text2 = mContext.getString(R.string.testing_sensor_communication_description2), strImmediately = mContext.getString(R.string.immediately);

                                                int beginIndex = text2.indexOf("{0}");

                                                text2 = text2.replace("{0}", strImmediately);

                                                int firstLength = text.length();

                                                text += "\n\n" + text2;

                                                SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

                                                spannableString.setSpan(new CustomTypefaceSpan("",
                                                        FontUtils.getTypeface(getActivity(), mContext.getString(R.string.font_bold))), 0, firstLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                                // The inserted word starts at beginIndex within
                                                // text2, plus 2 for the two newlines, plus the first
                                                // text's length. With a first text of length 30 and
                                                // {0} at 5 in text2, the span starts at 37 and
                                                // covers the length of strImmediately.
                                                spannableString.setSpan(new CustomTypefaceSpan("",
                                                        FontUtils.getTypeface(getActivity(), mContext.getString(R.string.font_bold))), beginIndex + 2 + firstLength, beginIndex + 2 + firstLength + strImmediately.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                                mTvDescription.setText(spannableString);

                                                mTvTitle.setText(R.string.test_sensor_communication_complete);
                                                mImvLoading.setVisibility(View.GONE);
                                                mLayoutResult.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                        // onFinish repeats the early-result rendering whatever the
                                        // Bluetooth state, so OK and Fail are offered once the
                                        // full 25 s have passed.
                                        isSending = true;
                                        ((AnimationDrawable) mImvLoading.getDrawable()).stop();

                                        String text = mContext.getString(R.string.testing_sensor_communication_description), text2 = mContext.getString(R.string.testing_sensor_communication_description2), strImmediately = mContext.getString(R.string.immediately);

                                        int beginIndex = text2.indexOf("{0}");

                                        text2 = text2.replace("{0}", strImmediately);

                                        int firstLength = text.length();

                                        text += "\n\n" + text2;

                                        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

                                        spannableString.setSpan(new CustomTypefaceSpan("",
                                                FontUtils.getTypeface(getActivity(), mContext.getString(R.string.font_bold))), 0, firstLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                        spannableString.setSpan(new CustomTypefaceSpan("",
                                                FontUtils.getTypeface(getActivity(), mContext.getString(R.string.font_bold))), beginIndex + 2 + firstLength, beginIndex + 2 + firstLength + strImmediately.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                                        mTvDescription.setText(spannableString);

                                        mTvTitle.setText(R.string.test_sensor_communication_complete);
                                        mImvLoading.setVisibility(View.GONE);
                                        mLayoutResult.setVisibility(View.VISIBLE);
                                    }

                                }.start();
                            }
                        });

                    }
                }).start();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_ok:

                // On first-time setup this reports success, broadcasts ACTION_DEVICE_SYNCHRONIZED
                // and replaces this screen with the result screen. From settings the activity just
                // returns RESULT_OK and finishes, without any status update.
                if (!((CreateAccountActivity) getActivity()).isFromSettings()) {
                    updateStatus(true);
                    getActivity().sendBroadcast(new Intent(HomeActivity.ACTION_DEVICE_SYNCHRONIZED));
                    ((CreateAccountActivity) getActivity()).replaceFragment(new TestSensorCommunicationResultFragment());
                } else {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;

            case R.id.btn_fail:
                // The status is sent before navigation, and its callbacks ignore both outcomes, so
                // the screen changes regardless of the server reply.
                updateStatus(false);

                CreateAccountActivity activity = (CreateAccountActivity) getActivity();
                if (activity != null) {
                    // Calls back handling on this screen before adding the troubleshooting one, so
                    // the troubleshooting screen is not stacked on top of this test.
                    activity.onBackPressed();
                    activity.addFragment(new TestSensorCommunicationTroubleShotFragment());
                }
                break;
        }
    }

    /**
     * Does nothing when no login result is cached. Otherwise it sends the client id, the pet id (0
     * when the activity has no pet), and one Wi-Fi entry built from the activity's SSID and type.
     * It also sends one of two fixed status messages, chosen by isSuccess.
     */
    private void updateStatus(boolean isSuccess) {
        if (DataMgr.loginResultBean != null) {
            List<UpdateSensorSetupStatusRequest.WiFiInfo> wiFiInfos = new ArrayList<>();
            wiFiInfos.add(new UpdateSensorSetupStatusRequest.WiFiInfo(((CreateAccountActivity) getActivity()).getWifiSSID(), ((CreateAccountActivity) getActivity()).getWifiType()));
            long petId = ((CreateAccountActivity) getActivity()).getPet() == null ? 0 : ((CreateAccountActivity) getActivity()).getPet().getId();
            DataSource.getInstance().updateSensorSetupStatus((BaseActivity) getActivity(), new UpdateSensorSetupStatusRequest(DataMgr.loginResultBean.getClientID(), petId, isSuccess ? "Wifi test successful (setup successfully completed)" : "Wifi test unsuccessful (setup success unverified)", wiFiInfos), new DataCallback<ResultResponse>() {
                @Override
                public void onSuccess(ResultResponse response) {
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onTick and onFinish from updating views of a destroyed layout.
        // Clearing the field makes a second call harmless.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroyView();
    }
}
