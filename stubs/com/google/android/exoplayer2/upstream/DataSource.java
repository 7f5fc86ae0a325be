// Stand-in for ExoPlayer 2.9's DataSource (exoplayer-core is not served by Maven Central): where media bytes are read from.
package com.google.android.exoplayer2.upstream;

/**
 * Declares no open, read or close, unlike ExoPlayer's DataSource.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
