// Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo:android-image-cropper, not served by
// Maven Central): the builder that opens the crop screen (CropImageActivity, to declare in the manifest) and the
// helpers that read its result back. Only the members the app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class CropImage {

    /** Request code the crop screen is started with; its result comes back under it. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code the crop screen returns when it failed; the error is in the result. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";

    private CropImage() {
    }

    /** A builder for the crop screen; the screen lets the user pick the image first. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    /** A builder for the crop screen on the given image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Reads the crop screen's result from the data intent handed to onActivityResult; null without one. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // The uri and the error are read as two separate extras, which only this package's
        // CropImageActivity writes; the library instead reads one parcelable ActivityResult from
        // CROP_IMAGE_EXTRA_RESULT.
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_ERROR);
        return new ActivityResult(uri, error);
    }

    /** Options of the crop screen, then start(...) to open it. */
    public static final class ActivityBuilder {
        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            if (source != null) {
                intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            }
            // The guidelines mode is sent by name, but CropImageActivity here never reads it, so
            // setGuidelines has no visible effect; the library draws the guidelines as set.
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            return intent;
        }

        /** Opens the crop screen; the result returns to the activity under CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /** Opens the crop screen; the result returns to the fragment under CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** What the crop screen returned. */
    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }
    }
}
