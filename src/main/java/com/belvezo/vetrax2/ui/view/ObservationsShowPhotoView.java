/*
 * Shows a full-screen preview of captured media with skip and continue buttons. When a non-blank
 * path is given, the preview is a frame taken from that video file. Otherwise it is the photo at
 * DataMgr.tempPhotoPath, decoded at a reduced size and also added to the device's image media
 * store. getView inflates and fills the layout only on its first call; later calls store the new
 * path but return the cached panel unchanged. Tapping continue forwards to the registered
 * OnContinueListener.
 */
package com.belvezo.vetrax2.ui.view;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.ui.activity.clip.ImageTools;
import com.belvezo.vetrax2.ui.fragment.CameraFragment;
import com.belvezo.vetrax2.utils.BitmapHelper;
import com.belvezo.vetrax2.utils.StringUtil;

public class ObservationsShowPhotoView implements View.OnClickListener {
	private OnContinueListener mContinueListener;
	private CameraFragment mContext;
	private LinearLayout contentView;
	private Handler handler;
	private ImageView ivShowPhoto;
	private TextView tvSkip;
	private TextView tvContinue;
	/**
	 * Set by getView just before initView reads it, so initView sees the path of the first getView
	 * call.
	 */
	private String videoPath;

	public ObservationsShowPhotoView(CameraFragment context) {
		mContext = context;
		handler = new Handler();
	}

	public View getView(String path) {
		this.videoPath = path;
		if (contentView == null) {
			contentView = (LinearLayout) LayoutInflater.from(mContext.getActivity()).inflate(R.layout.view_take_photo, null);
			// -1 is MATCH_PARENT, so the panel fills its RelativeLayout parent in both directions.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
			contentView.setLayoutParams(params);
			initView(contentView);
		}

		return contentView;
	}

	private void initView(LinearLayout contentView) {
		ivShowPhoto = (ImageView) contentView.findViewById(R.id.iv_take_photo);
		tvSkip = (TextView) contentView.findViewById(R.id.tv_skip);
		tvContinue = (TextView) contentView.findViewById(R.id.tv_continue);

		Bitmap photoScaleBitmap = null;
		// Blank or null paths fall through to the photo branch.
		if (StringUtil.isNotBlank(videoPath)) {
			MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
			try {
				mediaMetadataRetriever.setDataSource(videoPath);
				// The no-argument call lets the retriever pick the frame; the result may be null,
				// which leaves the ImageView empty.
				photoScaleBitmap = mediaMetadataRetriever.getFrameAtTime();
			} finally {
				try {
					// Releasing in finally frees the native retriever even when setDataSource
					// throws; any error from release itself is swallowed.
					mediaMetadataRetriever.release();
				} catch (Exception e) {
				}
			}
		} else {
			// Converts 400 dp to pixels with rounding, e.g. density 1.5 gives 600.5, truncated to
			// 600.
			int DESIREDWIDTH = (int) (400 * DataMgr.screenDensity + 0.5f);
			int DESIREDHIGHT = (int) (400 * DataMgr.screenDensity + 0.5f);
			photoScaleBitmap = ImageTools.convertToBitmap(DataMgr.tempPhotoPath, DESIREDWIDTH, DESIREDHIGHT);
			if (photoScaleBitmap != null) {
				int degree = BitmapHelper.readPictureDegree(DataMgr.tempPhotoPath);
				// Only a non-zero reading swaps in the bitmap from BitmapHelper.toturn, before it
				// is shown and stored.
				if (degree != 0) {
					photoScaleBitmap = BitmapHelper.toturn(photoScaleBitmap);
				}
				// Empty strings are passed as title and description.
				MediaStore.Images.Media.insertImage(mContext.getActivity().getContentResolver(), photoScaleBitmap, "", "");
			}
		}

		ivShowPhoto.setImageBitmap(photoScaleBitmap);


		tvSkip.setOnClickListener(this);
		tvContinue.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == tvSkip.getId()) {
		} else if (id == tvContinue.getId()) {
			// A listener must be set through setOnContinueListener before continue is tapped.
			mContinueListener.onContinue();
		}
	}
	public void setOnContinueListener(OnContinueListener onContinueListener) {
		this.mContinueListener = onContinueListener;
	}
	public interface OnContinueListener {
		public void onContinue();
	}
}
