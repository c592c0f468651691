package com.beltavia.localwire.commonoperations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.beltavia.localwire.listeners.ResultCallback;

import e.l.a.b.d_2;
import e.l.a.b.j.b_2;
import e.l.a.b.o.a;

/**
 * Stateless helper exposed as a single eagerly created instance; the private constructor keeps
 * callers on getInstance().
 */
public class ImageLoaderHelper {

    private final static ImageLoaderHelper instance = new ImageLoaderHelper();

    private ImageLoaderHelper() {
    }

    public static ImageLoaderHelper getInstance() {
        return instance;
    }

    /**
     * Load failures are printed and swallowed, so a bad url leaves the view unchanged instead of
     * crashing the caller.
     */
    public void displayImage(final Context context, String url, ImageView pleaImage) {
        try {
            d_2.g().c(url, pleaImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback gets a display height, not a bitmap: 250 when the loaded image is wider than
     * tall, otherwise 320, so a square image counts as portrait. Nothing is reported on failure or
     * cancel.
     */
    public void displayResizedImage(final Context context, String url, ImageView imageView, final ResultCallback resultCallback) {
        try {
            d_2.g().d(url, imageView, new a() {
                @Override
                public void a(String imageUri, View view) {

                }

                @Override
                public void b(String imageUri, View view, Bitmap loadedImage) {
                    // Landscape images get a lower display height than portrait ones
                    if (loadedImage.getWidth() > loadedImage.getHeight())
                        resultCallback.onResult(250, true);
                    else
                        resultCallback.onResult(320, true);
                }

                @Override
                public void c(String imageUri, View view, b_2 failReason) {

                }

                @Override
                public void d(String imageUri, View view) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback fires exactly once per load outcome: (true, true) on completion, (false, false)
     * on failure or cancel. Unlike the other methods, exceptions from starting the load propagate.
     */
    public void displayImageWithResult(final Context context, String url, ImageView pleaImage, final ResultCallback resultCallback) {
        d_2.g().d(url, pleaImage, new a() {
            @Override
            public void a(String imageUri, View view) {
            }


            @Override
            public void b(String imageUri, View view, Bitmap loadedImage) {
                resultCallback.onResult(true, true);
            }

            @Override
            public void c(String imageUri, View view, b_2 failReason) {
                resultCallback.onResult(false, false);
            }

            @Override
            public void d(String imageUri, View view) {
                resultCallback.onResult(false, false);
            }
        });
    }
}
