// Stand-in for ExoPlayer 2.9's TrackGroupArray (exoplayer-core is not served by Maven Central): the tracks of the media.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    /**
     * Always 0 in this stub, whatever the media holds.
     */
    public final int length = 0;
}
