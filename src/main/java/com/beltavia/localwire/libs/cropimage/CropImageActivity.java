/*
 * Decodes the input picture in onCreate, crops it at once and shows the result. Save writes it to
 * a new file from AppUtils.createImageFilePath at JPEG quality 90 and returns that path. Discard,
 * a missing path or a file that cannot be decoded all end with RESULT_CANCELED.
 */
package com.beltavia.localwire.libs.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.utils.AppUtils;

import java.io.FileOutputStream;

/**
 * Crops the picture at "image-path" to the "aspectX":"aspectY" shape (the largest centred part of
 * the picture with that shape; "scale" also shrinks it to at most 1024 pixels wide) and hands the
 * new file back as "image-path" with RESULT_OK.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private static final int MAX_WIDTH = 1024;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        String path = getIntent().getStringExtra("image-path");
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            // The return is needed because finish() does not stop onCreate.
            return;
        }
        bitmap = crop(bitmap, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1),
                getIntent().getBooleanExtra("scale", false));
        ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.discard).setOnClickListener(this);
    }

    private static Bitmap crop(Bitmap source, int aspectX, int aspectY, boolean scale) {
        int width = source.getWidth();
        int height = source.getHeight();
        // An aspect of zero or less on either side skips the shape step, and the whole picture is
        // kept.
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                // Here the picture is wider than the shape, so the width is cut. A 4000x3000
                // picture at 1:1 gives width 3000, taken from x = 500.
                width = height * aspectX / aspectY;
            } else {
                // Otherwise the height is cut, using integer division. A 1000x1000 picture at 16:9
                // gives height 562, taken from y = 219.
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (scale && width > MAX_WIDTH) {
            // The height scales by the same factor, so a 3000x3000 crop becomes 1024x1024. Crops
            // 1024 wide or less are kept as they are.
            cropped = Bitmap.createScaledBitmap(cropped, MAX_WIDTH, height * MAX_WIDTH / width, true);
        }
        return cropped;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            String target = AppUtils.createImageFilePath();
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                Intent data = new Intent();
                data.putExtra("image-path", target);
                // The result is set before finish() below, so the caller receives it.
                setResult(RESULT_OK, data);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
