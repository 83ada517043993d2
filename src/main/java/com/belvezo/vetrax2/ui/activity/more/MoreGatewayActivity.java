/*
 * Shows two rows of gateway options under a fixed "Sensor" title with a back label for devices.
 * Tapping the Wi-Fi row opens MoreThisInternetsActivity with a right-to-left slide, and leaving
 * the screen slides the other way.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;

public class MoreGatewayActivity extends BaseActivity {
	private LinearLayout linEditWifi;
	private LinearLayout linReplaceGateway;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_gateway);
	}

	@Override
	protected void initView() {
		setNavTitle("Sensor");
		initBackInvisible(getString(R.string.devices));
		mNavImgAvatar.setVisibility(View.GONE);
		linReplaceGateway = (LinearLayout) findViewById(R.id.lin_replace_this_gateway);
		linReplaceGateway.setOnClickListener(this);
		linEditWifi = (LinearLayout) findViewById(R.id.lin_edit_wifi);
		linEditWifi.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle bundle) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Clicks are told apart by comparing the view ID with each row's ID, so the rows must have
		// different IDs in the layout.
		if (id == linReplaceGateway.getId()) {

		} else if (id == linEditWifi.getId()) {
			Intent intent = new Intent(mContext, MoreThisInternetsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
		}
	}
	/**
	 * Applies the left-to-right slide whenever the screen closes, matching the opposite slide used
	 * when opening the next screen.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in,
				R.anim.trans_left_to_right_out);
	}
}
