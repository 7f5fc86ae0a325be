// Stand-in for ExoPlayer 2.9's MediaSource (exoplayer-core is not served by Maven Central): the media a player plays.
package com.google.android.exoplayer2.source;

/**
 * Declares no methods in this stub, unlike ExoPlayer's MediaSource.
 */
public interface MediaSource {
}
