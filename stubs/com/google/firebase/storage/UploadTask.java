// Stand-in for Firebase Storage's UploadTask (firebase-storage is not served by Maven Central): the upload of
// one file or byte array to a StorageReference. The stand-in copies the bytes into the app's files dir at
// once; progress and the result are reported on the main looper.
package com.google.firebase.storage;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    /** The state of the upload at one point. */
    public class TaskSnapshot {
        /**
         * Only byte counts are kept here; Firebase's snapshot also offers getMetadata and
         * getUploadSessionUri, which this one lacks.
         */
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public StorageReference getStorage() {
            return reference;
        }

        public UploadTask getTask() {
            return UploadTask.this;
        }
    }

    private final StorageReference reference;

    UploadTask(StorageReference reference) {
        this.reference = reference;
    }

    void reportProgress(long transferred, long total) {
        progress(new TaskSnapshot(transferred, total));
    }

    void finish(long total) {
        succeed(new TaskSnapshot(total, total));
    }

    void failWith(Exception e) {
        fail(e);
    }
}
