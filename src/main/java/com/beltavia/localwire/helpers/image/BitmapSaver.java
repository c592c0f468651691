/*
 * Opens the file for writing, replacing any content, and compresses the bitmap into it as a JPEG
 * at quality 100. Try-with-resources closes the stream.
 */
package com.beltavia.localwire.helpers.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file as a JPEG.
 */
public class BitmapSaver {

    public static void save(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
