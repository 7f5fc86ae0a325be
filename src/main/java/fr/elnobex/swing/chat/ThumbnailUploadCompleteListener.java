package fr.elnobex.swing.chat;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.storage.i0;

import d.f.a.c.f.g_2;

import fr.elnobex.swing.R;

/**
 * Runs after the thumbnail upload. It marks notification id 0 as complete, because the video
 * progress notification is finished here rather than when the video upload ends, then asks for the
 * thumbnail URL.
 */
class ThumbnailUploadCompleteListener implements g_2<i0.b_2> {
    final ThumbnailUrlListener thumbnailUrlListener;
    final Uri videoUrl;

    ThumbnailUploadCompleteListener(ThumbnailUrlListener thumbnailUrlListener, Uri videoUrl) {
        this.thumbnailUrlListener = thumbnailUrlListener;
        this.videoUrl = videoUrl;
    }

    @Override
    public void a(i0.b_2 taskSnapshot) {
        UploadSuccessListener listener = thumbnailUrlListener.uploadListener;
        listener.notificationBuilder.j(listener.fragment.appContext.getString(R.string.upload_complete));

        listener.notificationBuilder.setProgress(0, 0, false);
        listener.notificationBuilder.f(true);
        listener.notificationBuilder.v(R.drawable.ic_check_white);
        listener.notificationBuilder.f(true);
        listener.notificationBuilder.i(PendingIntent.getActivity(listener.fragment.appContext, 0, new Intent(), 0));

        listener.notificationManager.notify(0, listener.notificationBuilder.b());
        listener.thumbnailRef.i().j(new VideoUrlListener(this));

    }
}
