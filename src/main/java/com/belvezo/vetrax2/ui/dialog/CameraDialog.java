/*
 * A bottom sheet built on BaseDialog offering the camera, the album or cancel. Each button
 * dismisses the dialog first and then calls its listener if one is set, and cancel calls none. The
 * listeners can be set any time before a tap.
 */
package com.belvezo.vetrax2.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.belvezo.vetrax2.R;

/**
 * Bottom sheet offering the camera or a photo from the album; each choice closes the dialog.
 */
public class CameraDialog extends BaseDialog {
    private CameraListener cameraListener;
    private PhotoListener photoListener;

    public interface CameraListener {
        void onCamera();
    }

    public interface PhotoListener {
        void onPhoto();
    }

    public CameraDialog(Context context) {
        super(context, -1, -2, R.layout.dialog_camera, R.style.DialogTheme, Gravity.BOTTOM);
        // Back or an outside tap also closes it, with no listener called.
        setCancelable(true);
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the sheet is gone when the camera or album
                // screen opens.
                dismiss();
                if (cameraListener != null) {
                    cameraListener.onCamera();
                }
            }
        });
        findViewById(R.id.tv_choose_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (photoListener != null) {
                    photoListener.onPhoto();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Without a listener, the camera choice only closes the dialog.
     */
    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setPhotoListener(PhotoListener photoListener) {
        this.photoListener = photoListener;
    }
}
