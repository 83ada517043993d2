/*
 * Shows a panel whose image opens a chooser dialog offering camera photo, gallery pick or video
 * recording. Each choice starts an activity on the owning CameraFragment with its own request
 * code: 1 for camera, 2 for gallery, 3 for video. That fragment's result handling must tell the
 * three apart. The camera writes to DataMgr.tempPhotoPath, which ObservationsShowPhotoView later
 * decodes, and the video goes to DataMgr.videoPath. getView inflates and wires the layout once and
 * caches it, and skip is forwarded to the OnSkipListener.
 */
package com.belvezo.vetrax2.ui.view;

import android.content.Intent;
import android.net.Uri;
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
import com.belvezo.vetrax2.ui.dialog.CameraAndVideoDialog;
import com.belvezo.vetrax2.ui.fragment.CameraFragment;

import java.io.File;

public class ObservationsTakePhotoView implements View.OnClickListener {
	private OnSkipListener mOnSkipListener;
	private CameraFragment mContext;
	private LinearLayout contentView;
	private ImageView ivTakePhoto;
	private TextView tvSkip;
	private TextView tvContinue;
	private Handler handler;

	public ObservationsTakePhotoView(CameraFragment context) {
		mContext = context;
		handler = new Handler();
	}

	public View getView() {
		if (contentView == null) {
			// Reuses the same layout as the preview panel; here the image acts as the trigger
			// button.
			contentView = (LinearLayout) LayoutInflater.from(mContext.getActivity()).inflate(R.layout.view_take_photo, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
			contentView.setLayoutParams(params);
			initView(contentView);
		}
		return contentView;
	}

	private void initView(LinearLayout contentView) {
		ivTakePhoto = (ImageView) contentView.findViewById(R.id.iv_take_photo);
		tvSkip = (TextView) contentView.findViewById(R.id.tv_skip);
		tvContinue = (TextView) contentView.findViewById(R.id.tv_continue);

		ivTakePhoto.setOnClickListener(this);
		tvSkip.setOnClickListener(this);
		tvContinue.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Views are told apart by id, so these ids must differ within the layout.
		if (id == ivTakePhoto.getId()) {
			onPhoto();
		} else if (id == tvSkip.getId()) {
			// setOnSkipListener must be called before skip is tapped.
			mOnSkipListener.onSkip();
		} else if (id == tvContinue.getId()) {
		}
	}

	public void onPhoto() {
		CameraAndVideoDialog cameraAndVideoDialog = new CameraAndVideoDialog(mContext.getActivity());
		cameraAndVideoDialog.show();
		cameraAndVideoDialog.setCameraListener(new CameraAndVideoDialog.CameraListener() {
			@Override
			public void onCamera() {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The file URI tells the camera app to write the full-size photo to the shared
				// temp path instead of returning only a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + DataMgr.tempPhotoPath));
				mContext.startActivityForResult(intent, 1);
			}
		});

		cameraAndVideoDialog.setPhotoListener(new CameraAndVideoDialog.PhotoListener() {
			@Override
			public void onPhoto() {
				// The picked image comes back as a content URI in the result data, not in the temp
				// path.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				mContext.startActivityForResult(intent, 2);
			}
		});

		cameraAndVideoDialog.setVideoListener(new CameraAndVideoDialog.VideoListener() {
			@Override
			public void onVideo() {
				//create new Intent
				Uri fileUri = getOutputMediaFileUri();

				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				// Quality 0 asks the recorder for its low-quality setting.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
				mContext.startActivityForResult(intent, 3);

			}
		});
	}

	public void setOnSkipListener(OnSkipListener onSkipListener) {
		this.mOnSkipListener = onSkipListener;
	}

	public interface OnSkipListener {
		public void onSkip();
	}

	/**
	 * The target is whatever DataMgr.videoPath holds when recording starts, wrapped as a file URI.
	 */
	private static Uri getOutputMediaFileUri() {
		File tempVideoFile = new File(DataMgr.videoPath);
		return Uri.fromFile(tempVideoFile);
	}
}
