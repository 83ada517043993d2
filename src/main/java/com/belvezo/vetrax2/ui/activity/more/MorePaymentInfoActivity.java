/*
 * Lists the client's saved payment cards and opens MoreUpdateCardActivity either to add a card
 * (status "1") or to edit the tapped one (status "2"). initData asks once for a Braintree client
 * token and stores it in clientToken, which both intents pass on. If that reply has not arrived or
 * was not 200, they pass null. The card list is fetched again on each onResume, so changes made on
 * the update screen show up on return. list holds the same rows as the adapter, and row positions
 * index into it.
 */
package com.belvezo.vetrax2.ui.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.GetBrainTreeClientTokenApi;
import com.belvezo.vetrax2.api.GetPaymentInfoApi;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.PaymentInfoBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.ui.adapter.PaymentInfoItemAdapter;
import com.belvezo.vetrax2.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class MorePaymentInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView lvCard;
	private LinearLayout linAddCreditCard;
	private PaymentInfoItemAdapter mAdapter;
	/**
	 * Replaced by each non-empty server reply, so a tapped position refers to the row the adapter
	 * is showing.
	 */
	private List<PaymentInfoBean> list;
	private String clientToken;
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_more_payment_info);
	}

	@Override
	protected void initView() {
		setNavTitle(getString(R.string.payment_info));
		initBackInvisible(getString(R.string.more_title));
		mNavImgAvatar.setVisibility(View.GONE);
		lvCard = (ListView) findViewById(R.id.lv_card);
		linAddCreditCard = (LinearLayout) findViewById(R.id.lin_add_credit_card);
		mAdapter=new PaymentInfoItemAdapter(mContext);
		lvCard.setAdapter(mAdapter);
		linAddCreditCard.setOnClickListener(this);
		lvCard.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Bundle bundle) {
		 getBrainTreeClientToken();
	}
	
	
	//get BrainTreeClientToken
	private void getBrainTreeClientToken() {
		// No loading dialog or network check is used for this request, unlike the card list
		// request.
		GetBrainTreeClientTokenApi api = new GetBrainTreeClientTokenApi();
		api.handler = handler;
		api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

			@Override
			public void onFinish(ResponseBean obj, String methodName) {
				// Other response codes leave clientToken unchanged and show no message.
				if (obj.responseCode == 200) {
					ForgetPasswordBean bean = (ForgetPasswordBean) obj.object;
					// The token comes back in the value field of the shared ForgetPasswordBean
					// reply type.
					clientToken=bean.getValue();
					
				}
			}
		};
		api.sendRequest();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == linAddCreditCard.getId()) {
			 Intent intent = new Intent(mContext,MoreUpdateCardActivity.class);
			 // Status "1" marks a new card, so only the token is sent and no card details.
			 intent.putExtra("intent_card_status", "1");
			 intent.putExtra("intent_client_token", clientToken);
			 startActivity(intent);
			 overridePendingTransition(R.anim.trans_right_to_left_in,
		                R.anim.trans_right_to_left_out);
			
		}
	}
	  @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {
		  Intent intent = new Intent(mContext,MoreUpdateCardActivity.class);
		  // Status "2" marks an edit, so the tapped card's masked number, expiry date and card
		  // token go with the client token.
		  intent.putExtra("intent_card_status", "2");
		  intent.putExtra("intent_card_num", list.get(position).getMaskedNumber());
		  intent.putExtra("intent_expiration_date", list.get(position).getExpirationDate());
		  intent.putExtra("intent_client_token", clientToken);
		  intent.putExtra("intent_card_token", list.get(position).getToken());
		  startActivity(intent);
	  overridePendingTransition(R.anim.trans_right_to_left_in,
              R.anim.trans_right_to_left_out);
	  }
	  @Override
		protected void onResume() {
			super.onResume();
			// Running the fetch here rather than once in initData refreshes the list each time the
			// user returns to this screen.
			getPaymentInfo();
		}
	  public void getPaymentInfo() {
			// Only created when null, so later resumes keep the previous rows until a reply
			// replaces them.
			if (list == null) {
				list = new ArrayList<PaymentInfoBean>();
			}
			showLoading(mContext, getString(R.string.Loading));
			if (NetworkUtil.hasNetwork(mContext)) {
				GetPaymentInfoApi api = new GetPaymentInfoApi();
				api.handler = handler;
				api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {

					@Override
					public void onFinish(ResponseBean obj, String methodName) {
						// Closed before the response code is checked, so the dialog goes away on
						// success and on error alike.
						dismissLoadingDialog();
						if (obj.responseCode == 200) {
							 List<PaymentInfoBean> result = (List<PaymentInfoBean>) obj.object;
							 // A null or empty list leaves the adapter and list holding their previous rows.
							 if (result!=null&&result.size()>0) {
								 list = result;
								 mAdapter.setData(list);
								 mAdapter.notifyDataSetChanged();
							}
						} else {
							// On a non-200 reply the server's own message is shown and the old
							// rows stay in place.
							showToast(obj.resultMessage);
						}
					}
				};
				api.sendRequest();
			} else {
				// Offline, the dialog opened above is closed again and no request is sent.
				showToast(R.string.no_internet_connections);
				dismissLoadingDialog();
			}
		}
	  @Override
		public void finish() {
			super.finish();
			overridePendingTransition(R.anim.trans_left_to_right_in,
					R.anim.trans_left_to_right_out);
		}
}
