/*
 * Confirmation panel shown after an observation is sent. getView inflates the layout once, and its
 * "send again" button calls the OnAgainListener.
 */
package com.belvezo.vetrax2.ui.view;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.fragment.CameraFragment;

public class ObservationsSendSuccessView implements View.OnClickListener {

	private CameraFragment mContext;
	private Handler handler;

	private TextView tvSendAgain;

	private OnAgainListener onAgainListener;

	private LinearLayout contentView;

	public ObservationsSendSuccessView(CameraFragment context) {
		this.mContext = context;
		this.handler = new Handler();
	}

	public View getView() {
		if (contentView == null) {
			contentView = (LinearLayout) LayoutInflater.from(mContext.getActivity()).inflate(R.layout.view_take_photo_send_success, null);
			// LayoutParams
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			contentView.setLayoutParams(params);
			initView(contentView);
		}
		return contentView;
	}

	private void initView(LinearLayout contentView) {
		tvSendAgain = (TextView) contentView.findViewById(R.id.tv_send_again);

		tvSendAgain.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == tvSendAgain.getId()) {
			// setOnAgainListener must be called before the button is tapped, because the listener
			// is used without a null check.
			onAgainListener.onAgain();
		}
	}

	public interface OnAgainListener {
		void onAgain();
	}

	public void setOnAgainListener(OnAgainListener listener) {
		this.onAgainListener = listener;
	}
}
