package com.belvezo.vetrax2.ui.activity.clip;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.belvezo.vetrax2.utils.BitmapHelper;

/**
 * Bitmap helpers for the photo screens.
 */
public class ImageTools {

    /** The image file scaled down to fit width x height (aspect kept); null when it can't be read. */
    public static Bitmap convertToBitmap(String path, int width, int height) {
        Bitmap bitmap = BitmapHelper.decodeBitmap(path, width, height);
        if (bitmap == null) return null;
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The largest centred square of the bitmap, turned by degrees. */
    public static Bitmap clipSquare(Bitmap bitmap, int degrees) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size, matrix, true);
    }
}
