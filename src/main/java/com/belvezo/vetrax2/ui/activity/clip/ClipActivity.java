/*
 * Loads the photo named by the "path" extra, scaled so neither side exceeds MAX_SIZE, and cuts it
 * to a square turned by the file's EXIF rotation. It keeps that square in mClipped for the
 * preview. "Use" writes the square as a PNG into the cache directory and returns its path.
 * "Cancel" returns RESULT_CANCELED.
 */
package com.belvezo.vetrax2.ui.activity.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.ui.activity.BaseActivity;
import com.belvezo.vetrax2.utils.BitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the photo at the "path" extra to its centred square (upright per its EXIF data) and
 * returns the cropped PNG's path in the "path" extra with RESULT_OK.
 */
public class ClipActivity extends BaseActivity {

    /**
     * Used as both bounds of convertToBitmap, so the longer side ends at 1024 px or less; e.g.
     * 4000x3000 scales by min(0.256, 0.341) = 0.256 to 1024x768, giving a 768 px square.
     */
    private static final int MAX_SIZE = 1024;
    /**
     * Stays null when loading fails, which is why onClick checks it before saving.
     */
    private Bitmap mClipped;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clip);
    }

    @Override
    protected void initView() {
        setNavTitle("Crop photo");
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_use).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String path = getIntent().getStringExtra("path");
        // A missing extra or an unreadable file both give null.
        Bitmap bitmap = path == null ? null : ImageTools.convertToBitmap(path, MAX_SIZE, MAX_SIZE);
        if (bitmap == null) {
            showToast(R.string.plz_try_again);
            finish();
            return;
        }
        // The EXIF angle is read from the original file, because the decoded bitmap carries no
        // orientation of its own.
        mClipped = ImageTools.clipSquare(bitmap, BitmapHelper.readPictureDegree(path));
        ((ImageView) findViewById(R.id.img_clip)).setImageBitmap(mClipped);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_use && mClipped != null) {
            // The fixed file name means each saved crop replaces the one before.
            File out = new File(getCacheDir(), "clip_photo.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                mClipped.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } catch (IOException e) {
                showToast(R.string.plz_try_again);
                // On a write error the screen stays open so the user can press "Use" again.
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("path", out.getAbsolutePath()));
            finish();
        } else if (v.getId() == R.id.tv_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
