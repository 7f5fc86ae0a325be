/*
 * Third step of the video upload chain, run when the thumbnail upload succeeds. It switches the
 * shared upload notification to its completed state and requests the thumbnail's download URL. It
 * passes itself to VideoUrlListener, so that step can read the video URL carried here.
 */
package fr.elnobex.swing.chat;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.storage.UploadTask;

import com.google.android.gms.tasks.OnSuccessListener;

import fr.elnobex.swing.R;

class ThumbnailUploadCompleteListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
    final ThumbnailUrlListener thumbnailUrlListener;
    /**
     * Video download URL from ThumbnailUrlListener; VideoUrlListener sends it as the message text.
     */
    final Uri videoUrl;

    ThumbnailUploadCompleteListener(ThumbnailUrlListener thumbnailUrlListener, Uri videoUrl) {
        this.thumbnailUrlListener = thumbnailUrlListener;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
        UploadSuccessListener listener = thumbnailUrlListener.uploadListener;
        listener.notificationBuilder.setContentText(listener.fragment.appContext.getString(R.string.upload_complete));

        listener.notificationBuilder.setProgress(0, 0, false);
        listener.notificationBuilder.setAutoCancel(true);
        listener.notificationBuilder.setSmallIcon(R.drawable.ic_check_white);
        listener.notificationBuilder.setAutoCancel(true);
        listener.notificationBuilder.setContentIntent(PendingIntent.getActivity(listener.fragment.appContext, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));

        listener.notificationManager.notify(0, listener.notificationBuilder.build());
        listener.thumbnailRef.getDownloadUrl().addOnSuccessListener(new VideoUrlListener(this));

    }
}
