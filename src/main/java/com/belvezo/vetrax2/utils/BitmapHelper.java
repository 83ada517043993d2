/*
 * Loads photos from files at a reduced size and corrects their orientation: decodeBitmap shrinks
 * by a power-of-two sample, readPictureDegree reads the EXIF rotation, and toturn rotates a bitmap
 * by 90 degrees.
 */
package com.belvezo.vetrax2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapHelper {

    /** Decodes the file, sub-sampled by a power of two while it stays at least reqWidth x reqHeight. */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size into outWidth and outHeight, allocating no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still covers both required sizes; for a
        // 4000x3000 file and 1000x700 it stops at 4, giving 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Rotation recorded in the photo's EXIF data: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                // Flipped or transposed orientations, and a missing tag, also give 0.
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned a quarter clockwise. */
    public static Bitmap toturn(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
