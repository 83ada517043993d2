/*
 * Note-entry panel used by CameraFragment. getView inflates the layout once; Send starts out not
 * clickable and becomes clickable and restyled as soon as the note holds non-blank text. Tapping
 * Send hands the typed text to the OnSendListener.
 */
package com.belvezo.vetrax2.ui.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.fragment.CameraFragment;
import com.belvezo.vetrax2.utils.StringUtil;

public class ObservationsAddNoteView implements View.OnClickListener {

	private CameraFragment mContext;
	private Handler handler;

	private TextView tvSend;
	private EditText etPetFeeling;

	private OnSendListener mSendListener;

	private LinearLayout contentView;

	/**
	 * The fragment's activity is used for inflation in getView, so the fragment must be attached
	 * when getView is first called.
	 */
	public ObservationsAddNoteView(CameraFragment context) {
		this.mContext = context;
		this.handler = new Handler();
	}

	public View getView() {
		if (contentView == null) {
			contentView = (LinearLayout) LayoutInflater.from(mContext.getActivity()).inflate(R.layout.view_take_photo_add_note, null);
			// LayoutParams
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			contentView.setLayoutParams(params);
			initView(contentView);
		}
		return contentView;
	}

	private void initView(LinearLayout contentView) {
		tvSend = (TextView) contentView.findViewById(R.id.tv_send);
		etPetFeeling = (EditText) contentView.findViewById(R.id.et_pet_feeling);

		tvSend.setOnClickListener(this);

		// setOnClickListener makes a view clickable, so this call must come after it for Send to
		// start disabled.
		tvSend.setClickable(false);
		etPetFeeling.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// There is no else branch, so once enabled, Send stays clickable and styled even
				// if the text is cleared again.
				if (StringUtil.isNotBlank(etPetFeeling.getText().toString())) {
					tvSend.setClickable(true);
					tvSend.setBackground(mContext.getResources().getDrawable(R.drawable.login_continue_canclick_shape));
					tvSend.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			}
		});

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == tvSend.getId()) {
			// The text is passed exactly as typed, untrimmed. setOnSendListener must have been
			// called first, because mSendListener is used without a null check.
			mSendListener.onSend(etPetFeeling.getText().toString());
		}
	}

	public interface OnSendListener {
		void onSend(String note);
	}
	
	public void setOnSendListener(OnSendListener listener) {
		this.mSendListener = listener;
	}
}
