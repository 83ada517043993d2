/*
 * Lists the client's plans and subscriptions from GetPlanListByClientIDApi. Tapping a row opens
 * MorePlanActivity with that row's plan id and pet name. The list field holds the same data the
 * adapter shows, so row positions index it directly.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.GetPlanListByClientIDApi;
import com.belvezo.vetrax2.entity.PlanListBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.adapter.PlansAdapter;
import com.belvezo.vetrax2.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MorePlansAndSubscriptionsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView lvPlans;
	private PlansAdapter mAdapter;
	private List<PlanListBean> list;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_plans_and_subscriptions);
	}

	@Override
	protected void initView() {
		setNavTitle(getString(R.string.plans_and_subscription));
		initBackInvisible(getString(R.string.more_title));
		mNavImgAvatar.setVisibility(View.GONE);
		// Starts empty so the field is never null before the server reply replaces it.
		list = new ArrayList<>();
		lvPlans = (ListView) findViewById(R.id.lv_plans);
		mAdapter = new PlansAdapter(mContext);
		lvPlans.setAdapter(mAdapter);
		lvPlans.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The loading dialog appears before the network check, so both branches below dismiss it.
		showLoading(mContext, getString(R.string.Loading));
		if (NetworkUtil.hasNetwork(mContext)) {
			GetPlanListByClientIDApi api = new GetPlanListByClientIDApi();
			api.handler = handler;
			api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
				@Override
				public void onFinish(ResponseBean obj, String methodName) {
					dismissLoadingDialog();
					if (obj.responseCode == 200) {
						// Replacing the field with the response keeps it in step with the
						// adapter's data for onItemClick.
						list = (List<PlanListBean>) obj.object;
						mAdapter.setData(list);
						mAdapter.notifyDataSetChanged();
					} else {
						showToast(obj.resultMessage);
					}
				}
			};

			api.sendRequest();
		} else {
			showToast(R.string.no_internet_connections);
			dismissLoadingDialog();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, MorePlanActivity.class);
		// The position is valid in list because the adapter was given this same list.
		intent.putExtra("intent_plan_id", list.get(position).getPlanID());
		intent.putExtra("intent_pet_name", list.get(position).getPetName());
		startActivity(intent);
		// Opening a plan slides right-to-left, the reverse of the slide played by finish.
		overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
	}

	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
	}
}
