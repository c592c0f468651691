// Stand-in for Android-Image-Cropper's CropImageView types (com.theartofdev.edmodo.cropper, not
// served by any registry): the crop shape and the crop result the code reads.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public static class CropResult {

        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /** The file the cropped image was written to. */
        public Uri getUri() {
            return uri;
        }
    }
}
