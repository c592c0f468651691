// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper, not
// served by any registry): crops the source image (picked first when none is given) to the
// requested aspect ratio around its centre, writes it to the cache directory and returns its Uri.
// The shape only frames the crop on screen in the real library; the file is the rectangle.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState != null) {
            return;
        }
        Uri source = getIntent().getData();
        if (source == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        } else {
            crop(source);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * This crops at once with no crop window shown: the largest centred area of the requested
     * ratio, or the whole image when the ratio is not fixed. The real activity lets the user move
     * and size the window first.
     */
    private void crop(Uri source) {
        Intent intent = getIntent();
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
                int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
                int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
                if ((long) width * aspectY > (long) height * aspectX) {
                    width = Math.max(1, height * aspectX / aspectY);
                } else {
                    height = Math.max(1, width * aspectY / aspectX);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        } catch (IOException | SecurityException e) {
            // Here a failure only cancels; the real activity returns its own error result code
            // with the exception.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
