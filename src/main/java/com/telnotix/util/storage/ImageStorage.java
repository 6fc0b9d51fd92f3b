/*
 * Writes the given bytes to a new file, named by the current millisecond, under TelnoTixSK/images
 * on external storage, creating the folder first.
 */
package com.telnotix.util.storage;

import android.os.Environment;

import com.telnotix.util.AppLog2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a picture's bytes in a file of its own on the external storage; returns its path, or null
 * when it can't be written.
 */
public class ImageStorage {

    public static String save(byte[] data) {
        File dir = new File(Environment.getExternalStorageDirectory(), "TelnoTixSK/images");
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try {
            // The result of mkdirs is not checked here. A folder that could not be made surfaces
            // as the IOException from opening the stream, which returns null.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            return file.getPath();
        } catch (IOException e) {
            AppLog2.error("===ImageStorage===", e);
            return null;
        }
    }
}
