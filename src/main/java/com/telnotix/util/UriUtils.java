/*
 * Resolves a Uri to a filesystem path. File and scheme-less Uris give their own path, and any
 * other Uri is streamed from the ContentResolver into a new cache file.
 */
package com.telnotix.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file behind a picked or cropped picture's Uri. A content Uri is copied to the cache first.
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // The file is named by the current millisecond and always gets a .jpg suffix, whatever
            // the content is. It is never deleted here.
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file.getPath();
        } catch (Exception e) {
            AppLog2.error("===getPath===", e);
            return null;
        }
    }
}
