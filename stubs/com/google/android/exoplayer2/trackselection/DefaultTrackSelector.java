// Stand-in for ExoPlayer 2.9's DefaultTrackSelector (exoplayer-core is not served by Maven Central).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    /**
     * Keeps no selection parameters, unlike ExoPlayer's DefaultTrackSelector.
     */
    public DefaultTrackSelector() {
    }
}
