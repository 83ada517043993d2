/*
 * Final opt-in step for push notifications in account creation. The decline link is shown
 * underlined and the soft keyboard is kept hidden. Either button stores the choice and moves on to
 * DoneFragment.
 */
package com.belvezo.vetrax2.ui.fragment.signup;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.layer.PushNotificationReceiver;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.activity.CreateAccountActivity;
import com.belvezo.vetrax2.ui.fragment.BaseFragment;

public class NotificationSettingFragment extends BaseFragment {

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_signup_notication_setting);
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_allow).setOnClickListener(this);
        TextView btnNotAllow = (TextView) findViewById(R.id.btn_not_allow);
        // Wraps the layout's existing label in u tags so the decline option renders as underlined
        // text, while the wording still comes from the layout.
        btnNotAllow.setText(Html.fromHtml("<u>" + btnNotAllow.getText().toString() + "</u>"));
        btnNotAllow.setOnClickListener(this);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_allow:
            case R.id.btn_not_allow:
                // Both buttons share this branch. The stored flag is true only when the tapped
                // view is btn_allow, so declining explicitly writes false before the flow
                // advances.
                new PushNotificationReceiver.Notifications(getActivity()).setEnabled(v.getId() == R.id.btn_allow);
                ((CreateAccountActivity) getActivity()).addFragment(new DoneFragment());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
