/*
 * Presents a full-size panel with a send control and a cancel control, inflating the layout on the
 * first getView call and reusing it afterwards. A click on either control is passed to the
 * matching listener registered through its setter.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

public class TroubleSignView implements View.OnClickListener {

    private LinearLayout contentView;
    private Context mContext;
    private TextView tvSend;
    private ImageView ivCancel;

    private OnSendListener mListener;
    private OnCancelListener mCancelListener;

    public TroubleSignView(Context context) {
        mContext = context;
    }

    public View getView() {

        // Inflation and click wiring happen only once, so later calls return the same view with
        // the listeners it already has.
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_trouble_sign_in, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }

        return contentView;
    }

    private void initView(LinearLayout contentView) {
        ivCancel = (ImageView) contentView.findViewById(R.id.iv_cancel);
        tvSend = (TextView) contentView.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The clicked view's id picks the listener. Neither listener is checked for null, so both
        // must be set before the panel can be tapped.
        final int id = (int) view.getId();

        if (id == tvSend.getId()) {
            mListener.onSend();
        } else if (id == ivCancel.getId()) {
            mCancelListener.onCancel();
        }
    }

    public interface OnSendListener {
        void onSend();
    }

    public void setOnSendListener(TroubleSignView.OnSendListener listener) {
        this.mListener = listener;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public void setOnCancelListener(TroubleSignView.OnCancelListener cancelListener) {
        this.mCancelListener = cancelListener;
    }
}
