/*
 * First step of a four-class chain for video messages, run when the video file upload succeeds. It
 * holds everything the later steps need: the fragment to send through, the video and thumbnail
 * storage refs, the thumbnail's local Uri and the shared notification.
 */
package fr.elnobex.swing.chat;

import android.app.NotificationManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import com.google.android.gms.tasks.OnSuccessListener;

// Called once the video file is uploaded: asks for the video's download URL.
class UploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
    final ChatActivityFragment fragment;
    final StorageReference videoRef;
    final StorageReference thumbnailRef;
    /**
     * Local content Uri of the thumbnail saved by saveBitmapToUri; ThumbnailUrlListener uploads it
     * to thumbnailRef.
     */
    final Uri uri;
    final NotificationCompat.Builder notificationBuilder;
    final NotificationManager notificationManager;

    UploadSuccessListener(ChatActivityFragment fragment, StorageReference videoRef, StorageReference thumbnailRef, Uri uri, NotificationCompat.Builder notificationBuilder, NotificationManager notificationManager) {
        this.fragment = fragment;
        this.videoRef = videoRef;
        this.thumbnailRef = thumbnailRef;
        this.uri = uri;
        this.notificationBuilder = notificationBuilder;
        this.notificationManager = notificationManager;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        videoRef.getDownloadUrl().addOnSuccessListener(new ThumbnailUrlListener(this));
    }
}
