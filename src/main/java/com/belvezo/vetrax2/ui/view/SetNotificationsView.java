/*
 * Shows a single enable-notifications panel that slides in when getView first builds it. Allow
 * opens NotificationsDialog; when that dialog's sure callback fires, the panel slides out, is set
 * to GONE, and the set-notification listener runs. Not now calls the same listener at once, with
 * no animation. Both paths need setOnSetNotificationListener to have been called before the tap.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.dialog.NotificationsDialog;

public class SetNotificationsView implements View.OnClickListener {
	private Context mContext;
	private LinearLayout contentView;
	private LinearLayout linControl;
	private ImageView ivCancel;
	private TextView tvAllow;
	private TextView tvNotNow;
	private OnSetNotificationListener mListener;
	private OnNotificationCancelListener mCancelListener;

	public SetNotificationsView(Context context) {
		mContext = context;
	}

	/**
	 * Inflates and wires the layout once; later calls return the same view, with MATCH_PARENT
	 * RelativeLayout params in place of the layout root's own.
	 */
	public View getView() {
		if (contentView == null) {
			contentView = (LinearLayout) (LayoutInflater.from(mContext).inflate(R.layout.view_enable_notifications, null));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			contentView.setLayoutParams(params);
			initView(contentView);
		}
		return contentView;
	}

	private void initView(LinearLayout contentView) {
		tvAllow = (TextView) contentView.findViewById(R.id.tv_allow);
		tvNotNow = (TextView) contentView.findViewById(R.id.tv_not_now);
		linControl = (LinearLayout) contentView.findViewById(R.id.lin_control);
		tvAllow.setOnClickListener(this);
		tvNotNow.setOnClickListener(this);

		//anim
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_in);
		linControl.startAnimation(anim);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Allow shows the dialog first; nothing more happens until its sure callback runs.
		if (id == tvAllow.getId()) {
			NotificationsDialog dialog = new NotificationsDialog(mContext);
			dialog.show();
			dialog.setSureListener(new NotificationsDialog.SureListener() {
				@Override
				public void onCheck() {
					Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.trans_right_to_left_out);
					linControl.startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The listener is called only after the slide-out ends, so the panel
							// is already hidden when the next screen takes over.
							linControl.setVisibility(View.GONE);
							mListener.onSetNotifications();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
				}
			});
		} else if (id == tvNotNow.getId()) {
			// Skips both the dialog and the slide-out, so the panel stays visible until the
			// listener replaces it.
			mListener.onSetNotifications();
		} else if (id == ivCancel.getId()) {
			mCancelListener.onCancel();
		}
	}

	public void setOnCancelListener(OnNotificationCancelListener listener) {
		mCancelListener = listener;
	}

	public void setOnSetNotificationListener(OnSetNotificationListener listener) {
		mListener = listener;
	}

	public interface OnSetNotificationListener {
		public void onSetNotifications();
	}

	public interface OnNotificationCancelListener {
		public void onCancel();
	}
}
