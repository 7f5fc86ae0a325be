/*
 * Second step of the video upload chain, between UploadSuccessListener and
 * ThumbnailUploadCompleteListener. It keeps the first listener so later steps can reach the
 * fragment, refs and notification.
 */
package fr.elnobex.swing.chat;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;

// Receives the video's download URL and starts the thumbnail upload.
class ThumbnailUrlListener implements OnSuccessListener<Uri> {
    final UploadSuccessListener uploadListener;

    ThumbnailUrlListener(UploadSuccessListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void onSuccess(Uri videoUrl) {
        uploadListener.thumbnailRef.putFile(uploadListener.uri).addOnSuccessListener(new ThumbnailUploadCompleteListener(this, videoUrl));
    }
}
