package fr.elnobex.swing.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Video picking for the chat: opens the picker and turns the picked URI into a file path.
 */
public class MediaIntentHelper {

    /**
     * Request code under which the picked video comes back to onActivityResult.
     */
    public static final int REQUEST_PICK_VIDEO = 21;

    public static void startPicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream, which the
        // copy fallback below relies on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A null chooser title lets the system use its default title.
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_VIDEO);
    }

    /**
     * The file behind uri: its own path for file:// URIs, the media store's path when it knows
     * one, else a copy in the cache directory. Null when the content cannot be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme is treated as a bare file path too.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Asks only for the DATA column. If a provider has no such column, gives a null path,
            // or names a file that no longer exists, the method falls through to copying.
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    if (path != null && new File(path).exists()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            // Any query failure is logged and then falls through to the copy step rather than
            // ending the lookup.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            // getName keeps only what follows the last slash in the segment, so the copy always
            // lands directly in the cache directory. "media" is used when the URI has no last
            // segment.
            String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "media";
            // The timestamp prefix keeps two copies with the same name apart.
            File copy = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Both streams are closed even if a read or write throws. That IOException then
                // reaches the catch below, which returns null.
                in.close();
                out.close();
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
