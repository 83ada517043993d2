/*
 * Shows one plan's details: pet name, plan name, price, next billing date and card details. The
 * plan id and pet name come from intent extras, and the rest comes from a single
 * GetPlanInfoByPlanIDApi request. Tapping the cancel-plan row only closes the screen.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.GetPlanInfoByPlanIDApi;
import com.belvezo.vetrax2.entity.PlanInfoBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;

public class MorePlanActivity extends BaseActivity {
	private LinearLayout linCancelPlan;
	private TextView tvPetName, tvPlanName, tvPrice, tvBillingDate, tvCardType, tvCardNumber, tvExpDate;

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_plan);
	}

	@Override
	protected void initView() {
		setNavTitle(getString(R.string.plan));
		initBackInvisible(getString(R.string.plans));
		mNavImgAvatar.setVisibility(View.GONE);
		tvPetName = (TextView) findViewById(R.id.tv_pet_name);
		tvPlanName = (TextView) findViewById(R.id.tv_plan_name);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvBillingDate = (TextView) findViewById(R.id.tv_billing_date);
		tvCardType = (TextView) findViewById(R.id.tv_card_type);
		tvCardNumber = (TextView) findViewById(R.id.tv_card_number);
		tvExpDate = (TextView) findViewById(R.id.tv_exp_date);
		linCancelPlan = (LinearLayout) findViewById(R.id.lin_cancel_plan);
		linCancelPlan.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent data = getIntent();
		// A missing extra gives plan id 0, which is still sent to the server.
		final int PlanID = data.getIntExtra("intent_plan_id", 0);
		final String petName = data.getStringExtra("intent_pet_name");

		showLoading(mContext, getString(R.string.Loading));
		GetPlanInfoByPlanIDApi api = new GetPlanInfoByPlanIDApi(PlanID);
		api.handler = handler;
		api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
			@Override
			public void onFinish(ResponseBean obj, String methodName) {
				// Only a 200 reply fills the fields; any other code shows the server's message
				// instead.
				if (obj.responseCode == 200) {
					dismissLoadingDialog();
					PlanInfoBean planInfoBean = (PlanInfoBean) obj.object;
					tvPetName.setText(petName);
					tvPlanName.setText(planInfoBean.getPlanName());
					// Builds text such as price 9.99 with frequency 1 into "9.99/1month".
					tvPrice.setText(planInfoBean.getPrice() + "/" + planInfoBean.getFrequency() + "month");
					tvBillingDate.setText(planInfoBean.getNextBillingDate());
					tvCardType.setText(planInfoBean.getCardType());
					tvCardNumber.setText(planInfoBean.getMaskedNumber());
					tvExpDate.setText(planInfoBean.getExpirationDate());
				} else {
					dismissLoadingDialog();
					showToast(obj.resultMessage);
				}
			}
		};
		api.sendRequest();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Compares against the view's own id, read from the field found in initView.
		if (id == linCancelPlan.getId()) {
			finish();
			overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

		}
	}

	/**
	 * Every close of this screen plays the left-to-right slide.
	 */
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
	}

}
