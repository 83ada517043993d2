/*
 * Offers a bottom-anchored choice between taking a picture, picking from photos and recording
 * video, plus Cancel. Each option has its own listener interface and setter, so a caller registers
 * only the actions it handles; a choice with no listener just closes the dialog. Each option calls
 * its listener first and then dismisses. Because the views are wired in the constructor, the
 * setters can be called at any time before the tap.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;

public class CameraAndVideoDialog extends BaseDialog {
    private static int default_width = -1;
    private static int default_height = -2;
    private TextView tvCamera, tvPhoto, tvVideo, tvCancel;
    private CameraListener cameralistener;
    private VideoListener videoListener;
    private PhotoListener photolistener;

    public interface CameraListener {
        void onCamera();
    }

    public interface VideoListener {
        void onVideo();
    }

    public interface PhotoListener {
        void onPhoto();
    }

    public CameraAndVideoDialog(Context context) {
        // Gravity.BOTTOM anchors this dialog to the bottom edge, unlike the centred dialogs.
        super(context, default_width, default_height, R.layout.dialog_carmer_and_video, R.style.DialogTheme, Gravity.BOTTOM);
        setCancelable(true);
        init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvPhoto = (TextView) findViewById(R.id.tv_choose_photos);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        // The callback runs before dismiss, so the caller reacts while the dialog is still
        // showing.
        tvCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cameralistener != null) {
                    cameralistener.onCamera();
                }
                dismiss();
            }
        });
        tvPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photolistener != null) {
                    photolistener.onPhoto();
                }
                dismiss();
            }
        });
        tvVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onVideo();
                }
                dismiss();
            }
        });
        // Cancel has no listener and only dismisses.
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

    }

    public void setCameraListener(CameraListener cameralistener) {
        this.cameralistener = cameralistener;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setPhotoListener(PhotoListener photolistener) {
        this.photolistener = photolistener;
    }
}
