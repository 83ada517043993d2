/*
 * Shows the Wi-Fi network set for a pet's device as a one-row list. The pet name and the SSID come
 * from the launching intent; the name labels the back button and the SSID fills the row. Adding a
 * network opens MoreAddNewWiFiActivity for a result, and when it returns RESULT_OK the new SSID is
 * written into the same row object and the list is redrawn. Tapping the row opens
 * MoreTheInternetActivity with that row's name.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.NetWorkInfoBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.adapter.ManageWifiAdapter;
import com.belvezo.vetrax2.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreManageWifiActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private LinearLayout linAddWifi;
	private ListView lvNetwork;
	private ManageWifiAdapter mAdapter;
	private List<NetWorkInfoBean> mData;
	private TextView tvNetworksNum;
	private String petName;
	private String wifi_ssid;
	/**
	 * Kept as a field so onActivityResult can change the row the adapter already shows instead of
	 * rebuilding the list.
	 */
	private NetWorkInfoBean bean1;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manage_wifi);
		// Both extras come from the launching intent; a missing extra leaves the field null.
		Intent	data = getIntent();
		  petName  =data.getStringExtra("intent_pet_name");
		  wifi_ssid  =data.getStringExtra("WIFI_SSID");
	}

	@Override
	protected void initView() {
		setNavTitle(getString(R.string.manager_wifi_title));
		initBackInvisible(petName);
		mNavImgAvatar.setVisibility(View.GONE);
		linAddWifi = (LinearLayout) findViewById(R.id.lin_add_wifi);
		tvNetworksNum = (TextView) findViewById(R.id.tv_networks_num);
		lvNetwork = (ListView) findViewById(R.id.lv_networks);
		mAdapter = new ManageWifiAdapter(mContext);
		lvNetwork.setAdapter(mAdapter);
		lvNetwork.setOnItemClickListener(this);
		linAddWifi.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle bundle) {
		initTestData();
	}

	private void initTestData() {
		mData = new ArrayList<NetWorkInfoBean>();
		 bean1 = new NetWorkInfoBean();
		// The fixed label goes in the name and the actual SSID in the type field, so the row shows
		// the label with the SSID as its value.
		bean1.setNetWorkName("Wifi SSID");
		bean1.setNetWorkType(wifi_ssid);
		mData.add(bean1);
		mAdapter.setData(mData);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == linAddWifi.getId()) {
			Intent intent = new Intent(mContext, MoreAddNewWiFiActivity.class);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, MoreTheInternetActivity.class);
		// mData only ever holds bean1, so this always passes the fixed "Wifi SSID" label rather
		// than the SSID.
		intent.putExtra("intent_network_name", mData.get(position).getNetWorkName());
		startActivity(intent);
		overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Request code 1 matches the startActivityForResult call in onClick; cancelled or other
	// results are ignored.
	if (requestCode == 1 && resultCode == RESULT_OK) {
		wifi_ssid  =data.getStringExtra("wifi_ssid");
		LogHelper.i("robin", "wifi_back "+wifi_ssid);
		// Changing the existing bean is enough here, since the adapter holds the same list and
		// notifyDataSetChanged makes it redraw the row.
		bean1.setNetWorkType(wifi_ssid);
		
		mAdapter.notifyDataSetChanged();
	}
	}
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in,
				R.anim.trans_left_to_right_out);
	}
}
