/*
 * Last step of the video upload chain. It receives the thumbnail's download URL and calls back
 * into the fragment through the listeners it holds.
 */
package fr.elnobex.swing.chat;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

// Sends the video message once both the video and thumbnail URLs are known.
class VideoUrlListener implements OnSuccessListener<Uri> {
    final ThumbnailUploadCompleteListener thumbnailUploadCompleteListener;

    VideoUrlListener(ThumbnailUploadCompleteListener thumbnailUploadCompleteListener) {
        this.thumbnailUploadCompleteListener = thumbnailUploadCompleteListener;
    }

    @Override
    public void onSuccess(Uri thumbnailDownloadUri) {
        ThumbnailUploadCompleteListener listener = thumbnailUploadCompleteListener;
        if (listener.videoUrl != null && thumbnailDownloadUri != null) {
            // An empty roomId makes createRoom build the room first. Either way, the video URL is
            // the message text and the thumbnail URL the image field.
            if (listener.thumbnailUrlListener.uploadListener.fragment.roomId.equalsIgnoreCase("")) {
                listener.thumbnailUrlListener.uploadListener.fragment.createRoom(listener.videoUrl.toString(), thumbnailDownloadUri.toString(), true);
            } else {
                listener.thumbnailUrlListener.uploadListener.fragment.sendMessage(listener.videoUrl.toString(), thumbnailDownloadUri.toString(), true);
            }
        }

    }
}
