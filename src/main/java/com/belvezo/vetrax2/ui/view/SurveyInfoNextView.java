/*
 * Shows a full-size panel for a tile with its title, a background image loaded through Universal
 * Image Loader when the tile has one, and a cancel button whose clicks go to a registered
 * OnCancelListener. The layout is inflated and bound on the first getView call and then reused.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.TilesInfoUsedBean;
import com.belvezo.vetrax2.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SurveyInfoNextView implements View.OnClickListener {
    private Context mContext;
    private OnCancelListener mCancelListener;
    private LinearLayout contentView;

    private ImageView ivCancel;
    private ImageView ivBg;
    private TextView tvTitle;

    private TilesInfoUsedBean data;

    private Handler handler;

    public interface OnCancelListener {
        void onCancel();
    }

    public SurveyInfoNextView(Context mContext) {
        this.mContext = mContext;
        this.handler = new Handler();
    }

    /**
     * Only the first call inflates and binds views; later calls store the new data but leave the
     * title and image showing what the first call set, since initView runs only once.
     */
    public View getView(TilesInfoUsedBean data) {
        this.data = data;
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.view_survey_next_info, null);
            // Match-parent in both directions so the panel fills its container.
            RelativeLayout.LayoutParams layoutPrarms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(layoutPrarms);
            initView(contentView);
        }
        return contentView;
    }

    private void initView(LinearLayout contentView) {
        ivCancel = (ImageView) contentView.findViewById(R.id.iv_cancel);

        ivBg = (ImageView) contentView.findViewById(R.id.iv_bg);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);

        // The literal text "null" is treated like a blank value, so no image load starts and ivBg
        // keeps whatever the layout gives it.
        if (StringUtil.isNotBlank(data.getImage()) && !data.getImage().equals("null")) {
            ImageLoader.getInstance().displayImage(data.getImage(), ivBg, DataMgr.options);
        }

        tvTitle.setText(data.getTitle());

        ivCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // mCancelListener is called with no null check, so setOnCancelListener must run before the
        // cancel button can be clicked.
        if (i == ivCancel.getId()) {
            mCancelListener.onCancel();
        }
    }

    public void setOnCancelListener(OnCancelListener mCancelListener) {
        this.mCancelListener = mCancelListener;
    }
}
