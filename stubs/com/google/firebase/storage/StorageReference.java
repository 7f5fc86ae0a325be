// Stand-in for Firebase Storage's StorageReference (firebase-storage is not served by Maven Central): a path
// in the bucket. putFile/putBytes store the bytes as a file under the app's files dir; getDownloadUrl gives
// that file's file:// URL, or fails when nothing was stored there.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder sb = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(segment);
        }
        return new StorageReference(storage, sb.toString());
    }

    public StorageReference getParent() {
        if (path.isEmpty()) return null;
        int i = path.lastIndexOf('/');
        return new StorageReference(storage, i < 0 ? "" : path.substring(0, i));
    }

    public StorageReference getRoot() {
        return new StorageReference(storage, "");
    }

    public String getName() {
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    private File file() {
        return new File(storage.rootDir(), path);
    }

    /**
     * Here, as in putBytes, all reading and writing happens on the calling thread before the task
     * is returned, so it comes back already finished; the library's upload methods return at once
     * and transfer in the background.
     */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(this);
        InputStream in = null;
        try {
            in = storage.getApp().getApplicationContext().getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("Cannot open " + uri);
            store(task, in);
        } catch (Exception e) {
            task.failWith(new StorageException(StorageException.ERROR_UNKNOWN, "Upload of " + uri + " failed: " + e.getMessage(), e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return task;
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask(this);
        try {
            store(task, new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            task.failWith(new StorageException(StorageException.ERROR_UNKNOWN, "Upload failed: " + e.getMessage(), e));
        }
        return task;
    }

    private void store(UploadTask task, InputStream in) throws IOException {
        if (path.isEmpty()) throw new IOException("Cannot upload to the bucket root");
        File target = file();
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File partial = new File(dir, target.getName() + ".part");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
        byte[] data = bytes.toByteArray();
        long total = data.length;
        OutputStream out = new FileOutputStream(partial);
        try {
            for (int done = 0; done < data.length; ) {
                int chunk = Math.min(buffer.length, data.length - done);
                out.write(data, done, chunk);
                done += chunk;
                task.reportProgress(done, total);
            }
        } finally {
            out.close();
        }
        if (target.exists() && !target.delete()) throw new IOException("Cannot replace " + target);
        if (!partial.renameTo(target)) throw new IOException("Cannot write " + target);
        if (total == 0) task.reportProgress(0, 0);
        task.finish(total);
    }

    /** The stored file's file:// URL; fails with ERROR_OBJECT_NOT_FOUND when nothing was uploaded here. */
    public Task<Uri> getDownloadUrl() {
        File f = file();
        if (path.isEmpty() || !f.isFile()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                    "Object does not exist at location.", null));
        }
        return Tasks.forResult(Uri.fromFile(f));
    }

    /**
     * Only the local file is removed and the task is finished before it is returned, whereas the
     * library's delete is a network request that completes later.
     */
    public Task<Void> delete() {
        File f = file();
        if (!f.isFile()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                    "Object does not exist at location.", null));
        }
        if (!f.delete()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, "Cannot delete " + f, null));
        }
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "gs://" + FirebaseStorage.BUCKET + "/" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
