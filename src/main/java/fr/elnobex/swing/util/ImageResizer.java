/*
 * Turns a path or URI into a readable file and decodes it at the largest power-of-two subsample
 * that still keeps the longer side no smaller than MAX_SIDE. A single Matrix then scales the rest
 * of the way down and rotates by the EXIF orientation, and the result is written as a JPEG into
 * the cache directory. Decoding and writing failures return the source path instead of throwing,
 * so the caller always gets a path back.
 */
package fr.elnobex.swing.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes an upload-sized copy of a photo: at most MAX_SIDE pixels on its longer side, turned
 * upright from its EXIF orientation, saved as JPEG in the cache directory.
 */
public class ImageResizer {

    /**
     * Target for the longer side, in pixels. It bounds both the subsample search and the final
     * scale.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on the 0-100 scale that Bitmap.compress uses.
     */
    private static final int JPEG_QUALITY = 85;

    /**
     * path is a file path or a file:// or content:// URI. Returns the path of the resized copy, or
     * the original file path when the image cannot be decoded or written.
     */
    public String resizeAndRotate(Activity activity, String path) {
        // A null result means the input could not be turned into a file path, so the input comes
        // back unchanged.
        String sourcePath = toFilePath(activity, path);
        if (sourcePath == null) {
            return path;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the dimensions are read here, and no pixels are allocated. A file that cannot
            // be decoded leaves non-positive sizes, which the next check catches.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sourcePath, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return sourcePath;
            }
            int sample = 1;
            // Worked example for a 4000x3000 photo: 4000/2 = 2000 >= 1280, so sample becomes 2.
            // Then 4000/4 = 1000 < 1280 stops the loop, so the photo decodes at about 2000x1500.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
            if (bitmap == null) {
                return sourcePath;
            }

            Matrix matrix = new Matrix();
            // Uses the decoded bitmap's own size. Continuing the example, 2000 > 1280 gives a
            // scale of 0.64 and a 1280x960 result.
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > MAX_SIDE) {
                float scale = (float) MAX_SIDE / longer;
                matrix.postScale(scale, scale);
            }
            // The rotation is added after the scale in the same matrix. A missing orientation tag
            // reads as normal, and only the three pure rotations change the matrix.
            int rotation = new ExifInterface(sourcePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // An identity matrix means neither scaling nor rotation was needed, so the decoded
            // bitmap is compressed as is without an extra copy.
            if (!matrix.isIdentity()) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            // The millisecond timestamp gives each call its own file name, unless two calls run in
            // the same millisecond.
            File out = new File(activity.getCacheDir(), "resized_" + System.currentTimeMillis() + ".jpg");
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            } finally {
                // Closing in finally releases the file handle even when compress throws.
                stream.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return sourcePath;
        }
    }

    /**
     * A plain path is returned as is; a content:// URI is resolved as picked media are (MediaIntentHelper).
     */
    private String toFilePath(Activity activity, String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            return Uri.parse(path).getPath();
        }
        if (path.startsWith("content://")) {
            return MediaIntentHelper.getFilePath(activity, Uri.parse(path));
        }
        return path;
    }
}
