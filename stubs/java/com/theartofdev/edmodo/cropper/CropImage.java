// Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo.cropper, not served by any
// registry): starts CropImageActivity for a result under CROP_IMAGE_ACTIVITY_REQUEST_CODE and reads
// that result. ActivityBuilder: d = aspect ratio, e = fixed aspect ratio, c = screen title.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_FIX_ASPECT_RATIO = "crop_fix_aspect_ratio";
    static final String EXTRA_TITLE = "crop_title";

    private CropImage() {
    }

    /** Lets the user pick the image first. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static CropImageView.CropResult getActivityResult(Intent data) {
        return data == null ? null : new CropImageView.CropResult(data.getData());
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private int aspectX = 1;
        private int aspectY = 1;
        private boolean fixAspectRatio;
        private String title;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * The shape is stored but never put into the intent, so CropImageActivity never sees it;
         * the real builder passes it on, where it shapes the crop window.
         */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder d(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.fixAspectRatio = true;
            return this;
        }

        public ActivityBuilder e(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public ActivityBuilder c(String title) {
            this.title = title;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(intent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(intent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent intent(Context context) {
            return new Intent(context, CropImageActivity.class)
                    .setData(source)
                    .putExtra(EXTRA_ASPECT_X, aspectX)
                    .putExtra(EXTRA_ASPECT_Y, aspectY)
                    .putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio)
                    .putExtra(EXTRA_TITLE, title);
        }
    }
}
