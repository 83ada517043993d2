/*
 * Copies streams for files and content URIs, both public methods funnelling into one buffered
 * loop; streams are closed by try-with-resources and I/O errors are printed rather than thrown.
 */
package com.belvezo.vetrax2.utils;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Copies the content behind uri (for example a picked photo) to the file destPath. */
    public static void copyFile(Uri uri, String destPath, Context context) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(destPath)) {
            copy(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] getBytesFromFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            // On any read error the result is null, so callers must check before using the array.
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // read may fill only part of the buffer, so exactly n bytes are written each pass until -1
        // marks the end.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
