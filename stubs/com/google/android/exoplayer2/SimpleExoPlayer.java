// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (exoplayer-core is not served by Maven Central). The stand-in decodes nothing:
// it keeps the prepared media source (and so its URI), the play-when-ready flag, the window and position, and
// goes idle -> buffering -> ready on prepare, telling its listeners on the main looper. The position advances
// with the clock while it is ready and playing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;
    private long playingSinceMs = -1;
    private boolean released;

    /**
     * The context is ignored and nothing is built from it, whereas ExoPlayer's constructor takes
     * renderers, a track selector and a load control.
     */
    SimpleExoPlayer(Context context) {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) return;
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && playbackState == STATE_BUFFERING) setState(STATE_READY);
            }
        });
    }

    /** The media source last prepared, or null. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        positionMs = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        playingSinceMs = playWhenReady && playbackState == STATE_READY ? SystemClock.elapsedRealtime() : -1;
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // Any window index is accepted, where ExoPlayer throws IllegalSeekPositionException for
        // one outside a non-empty timeline.
        this.windowIndex = windowIndex;
        this.positionMs = Math.max(0, positionMs);
        if (playingSinceMs >= 0) playingSinceMs = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : listeners) l.onSeekProcessed();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (playingSinceMs < 0) return positionMs;
        // No media duration caps this sum, so unlike ExoPlayer the position keeps growing and
        // playback never ends.
        return positionMs + (SystemClock.elapsedRealtime() - playingSinceMs);
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public void release() {
        positionMs = getCurrentPosition();
        playingSinceMs = -1;
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        playbackState = state;
        playingSinceMs = playWhenReady && state == STATE_READY ? SystemClock.elapsedRealtime() : -1;
        notifyState();
    }

    private void notifyState() {
        final boolean ready = playWhenReady;
        final int state = playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : listeners) l.onPlayerStateChanged(ready, state);
            }
        });
    }
}
