// Stand-in for ExoPlayer 2.9's Timeline (exoplayer-core is not served by Maven Central): the structure of the media being
// played; the stand-in plays one window.
package com.google.android.exoplayer2;

public abstract class Timeline {

    /**
     * Declares only getWindowCount, unlike ExoPlayer's Timeline.
     */
    public abstract int getWindowCount();
}
