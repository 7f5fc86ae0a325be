// Stand-in for Android-Image-Cropper's CropImageView: only the guideline modes and the crop result type the app
// uses. The crop screen itself is CropImageActivity.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * This is not a View here, unlike the library's CropImageView widget; only the nested types exist.
 */
public class CropImageView {

    /** When the crop frame shows its guidelines. */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /** The result of a crop: the cropped image's uri, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        protected CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped image, a file:// uri in the app's cache. */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }
}
