package fr.elnobex.swing.chat;

import android.net.Uri;

import d.f.a.c.f.g_2;

// Receives the video's download URL and starts the thumbnail upload.
class ThumbnailUrlListener implements g_2<Uri> {
    final UploadSuccessListener uploadListener;

    ThumbnailUrlListener(UploadSuccessListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * uri is the MediaStore thumbnail from saveBitmapToUri; the video URL is passed along.
     */
    @Override
    public void a(Uri videoUrl) {
        uploadListener.thumbnailRef.p(uploadListener.uri).F(new ThumbnailUploadCompleteListener(this, videoUrl));
    }
}
