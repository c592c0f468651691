/*
 * Loads remote images into ImageView widgets through the shared Universal Image Loader instance,
 * using one eagerly created helper instance. It offers three variants: a plain load, a load that
 * reports a display height chosen from the loaded bitmap's orientation, and a load that reports
 * whether the image finished loading. The two callback variants answer from the loader's listener,
 * whenever the loader delivers those events.
 */
package com.beltavia.localwire.commonoperations;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.beltavia.localwire.listeners.ResultCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderHelper {

    /**
     * Created when the class loads. The private constructor makes getInstance the only way to
     * reach it.
     */
    private final static ImageLoaderHelper instance = new ImageLoaderHelper();

    private ImageLoaderHelper() {
    }

    public static ImageLoaderHelper getInstance() {
        return instance;
    }

    public void displayImage(final Context context, String url, ImageView pleaImage) {
        try {
            // An exception thrown while starting the load is printed and swallowed, so the caller
            // gets no signal.
            ImageLoader.getInstance().displayImage(url, pleaImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the caller a height to use for the view: 250 for landscape bitmaps and 320 otherwise,
     * always with success true. The callback fires only from onLoadingComplete, so a failed or
     * cancelled load produces no call.
     */
    public void displayResizedImage(final Context context, String url, ImageView imageView, final ResultCallback resultCallback) {
        try {
            ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                // Example: an 800x600 bitmap is wider than tall and yields 250. A 500x500 square
                // fails the strict comparison and yields 320, the same as portrait.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Landscape images get a lower display height than portrait ones
                    if (loadedImage.getWidth() > loadedImage.getHeight())
                        resultCallback.onResult(250, true);
                    else
                        resultCallback.onResult(320, true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports true/true once the image is shown and false/false on failure or cancellation. There
     * is no try/catch here, so an exception from displayImage reaches the caller.
     */
    public void displayImageWithResult(final Context context, String url, ImageView pleaImage, final ResultCallback resultCallback) {
        ImageLoader.getInstance().displayImage(url, pleaImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }


            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The first argument is a Boolean flag, not the bitmap.
                resultCallback.onResult(true, true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                resultCallback.onResult(false, false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                resultCallback.onResult(false, false);
            }
        });
    }
}
