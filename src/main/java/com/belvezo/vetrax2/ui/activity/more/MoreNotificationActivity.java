/*
 * Lets the user turn push notification delivery on or off with one checkbox. The box starts from
 * the state PushNotificationReceiver.Notifications reports, and every later change is written back
 * through the same object.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.layer.PushNotificationReceiver;
import com.belvezo.vetrax2.ui.activity.BaseActivity;

public class MoreNotificationActivity extends BaseActivity {
	private CheckBox cbDeliver;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_notification);
	}

	@Override
	protected void initView() {
		setNavTitle(getString(R.string.notification_title));
		initBackInvisible(getString(R.string.more_title));
		mNavImgAvatar.setVisibility(View.GONE);
		cbDeliver = (CheckBox) findViewById(R.id.cb_deliver);
		// Declared final so the anonymous listener below can use this one instance for every
		// write.
		final PushNotificationReceiver.Notifications notifications = new PushNotificationReceiver.Notifications(this);
		// The state is set before the listener is attached, so showing the saved value does not
		// write it back again.
		cbDeliver.setChecked(notifications.isEnabled());
		cbDeliver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				notifications.setEnabled(isChecked);
			}
		});
	}

	@Override
	protected void initData(Bundle bundle) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();

	}
	/**
	 * Applies the left-to-right slide to every exit from this screen.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in,
				R.anim.trans_left_to_right_out);
	}

}
