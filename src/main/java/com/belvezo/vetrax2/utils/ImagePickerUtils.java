/*
 * Turns the result of an image-picking activity into a Uri or File. getUriFromResult returns the
 * intent's data Uri when there is one. Otherwise it writes the returned "data" bitmap as a JPEG
 * temp file in the app's external Pictures directory. The file getters resolve a Uri through a
 * MediaStore query in getRealPathFromURI and return a File only if it exists on disk, otherwise
 * null.
 */
package com.belvezo.vetrax2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagePickerUtils {

    public static File getFileFromResult(Context context, int resultCode, Intent imageReturnedIntent) {
        File toFile = null;
        Uri image = ImagePickerUtils.getUriFromResult(context, resultCode, imageReturnedIntent);
        if (image != null) {
            String realPath = getRealPathFromURI(context, image);
            // When the MediaStore lookup gives null or empty, the Uri's own path is used instead.
            // That suits a file Uri such as the one made for a saved thumbnail.
            if (!TextUtils.isEmpty(realPath))
                toFile = new File(realPath);
            else toFile = new File(image.getPath());

            // A path that doesn't exist on disk yields null rather than a dangling File.
            if (!toFile.exists())
                toFile = null;
        }
        return toFile;
    }

    public static File getFileFromUri(Context context, Uri image) {
        File toFile = null;
        if (image != null) {
            String realPath = getRealPathFromURI(context, image);
            // Unlike getFileFromResult, this method has no fallback to the Uri path, so a failed
            // lookup gives null.
            toFile = realPath != null ? new File(realPath) : null;
            if (toFile != null && !toFile.exists()) {
                toFile = null;
            }
        }
        return toFile;
    }

    /**
     * Returns the picked image's Uri, or saves a returned thumbnail bitmap to a temp file.
     */
    public static Uri getUriFromResult(Context context, int resultCode,
                                       Intent imageReturnedIntent) {
        // A result code other than RESULT_OK, or a null intent, skips everything and returns null.
        if (resultCode == Activity.RESULT_OK && null != imageReturnedIntent) {
            if (imageReturnedIntent.getData() != null)
                return imageReturnedIntent.getData();
            else {
                Bitmap bitmap = imageReturnedIntent.getExtras().getParcelable("data");
                try {
                    File file = ImagePickerUtils.getTempFile(context);
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // The image is written as JPEG at quality 100. The inner finally closes
                        // the stream even if compress throws.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                    return Uri.fromFile(file);
                } catch (IOException e) {
                    // On an IOException the trace is printed and control falls through to return
                    // null.
                    e.printStackTrace();
                } finally {
                    // The bitmap is recycled on every exit from this branch, including success, so
                    // only the written file stays usable.
                    bitmap.recycle();
                }
            }
        }

        return null;
    }

    public static File getTempFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        storageDir.mkdirs();
        // createTempFile adds unique characters between the prefix and ".jpg", so two calls within
        // the same second still get distinct files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        String path = null;
        try {
            // Only the DATA column is requested, and the value from its first row is taken as the
            // file path. No rows leaves path null.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (null != cursor) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst())
                    path = cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed even when getColumnIndexOrThrow throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

}
