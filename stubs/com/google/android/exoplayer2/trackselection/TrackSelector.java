// Stand-in for ExoPlayer 2.9's TrackSelector (exoplayer-core is not served by Maven Central): picks the tracks to play.
package com.google.android.exoplayer2.trackselection;

/**
 * Declares no methods in this stub, unlike ExoPlayer's TrackSelector.
 */
public abstract class TrackSelector {
}
