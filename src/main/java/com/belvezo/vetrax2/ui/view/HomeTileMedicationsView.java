/*
 * Builds the medication home tile from one TilesInfoUsedBean: title, empty subtitle, HTML content
 * in a WebView with JavaScript on, and an icon fetched by Universal Image Loader when one is
 * given. Tapping "more" calls the OnMoreListener. getView inflates view_home_tile_medication and
 * fills it only once; later beans replace the stored field but leave the shown content as it was.
 * The listener must be set before a tap, because onClick uses it without a null check.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.TilesInfoUsedBean;
import com.belvezo.vetrax2.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeTileMedicationsView implements View.OnClickListener {
    private Context mContext;
    private LinearLayout contentView;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private WebView wvContent;
    private ImageView ivIcon;
    private TextView tvMore;
    private TilesInfoUsedBean data;
    private OnMoreListener mMoreListener;
    private Handler handler;

    public HomeTileMedicationsView(Context context) {
        mContext = context;
        handler = new Handler();
    }

    public View getView(TilesInfoUsedBean tilesInfoUsedBean) {
        data = tilesInfoUsedBean;
        // Later calls return the cached view without re-reading the new bean.
        if (contentView == null) {
            contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_home_tile_medication, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            contentView.setLayoutParams(params);
            initView(contentView);
        }
        return contentView;
    }

    private void initView(LinearLayout contentView) {

        ivIcon = (ImageView) contentView.findViewById(R.id.iv_icon);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvSubTitle = (TextView) contentView.findViewById(R.id.tv_subtitle);
        wvContent = (WebView) contentView.findViewById(R.id.wv_content);
        tvMore = (TextView) contentView.findViewById(R.id.tv_more);

        tvTitle.setText(data.getTitle());
        tvSubTitle.setText("");

        // Settings must be applied before loading so the page lays out in a single column fitted
        // to the view width.
        WebSettings setting = wvContent.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setJavaScriptEnabled(true);
        setting.setBlockNetworkImage(false);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        // The max-width rule keeps images in the fragment from overflowing the tile, and the meta
        // viewport disables user zoom.
        final String content = "<html><head><meta name='viewport' content='width=device-width,user-scalable=no'/><style> img{max-width:100%;}</style></head><body>" + data.getContent() + "</body></html>";
        // The content is read as plain text, not base64 and not URL-encoded, in UTF-8.
        wvContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        // Both a blank value and the text "null" count as having no icon.
        if (StringUtil.isNotBlank(data.getIcon()) && !data.getIcon().equals("null")) {
            ImageLoader.getInstance().displayImage(data.getIcon(), ivIcon, DataMgr.options);
        }

        tvMore.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on any view other than tvMore is ignored.
        if (id == tvMore.getId()) {
            mMoreListener.onMore();
        }
    }

    public void setOnMoreListener(OnMoreListener onMoreListener) {
        mMoreListener = onMoreListener;
    }

    public interface OnMoreListener {
        void onMore();
    }
}
