// Stand-in for ExoPlayer 2.9's TrackSelectionArray (exoplayer-core is not served by Maven Central): the selected tracks.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    /**
     * Always 0 in this stub, whatever is selected.
     */
    public final int length = 0;
}
