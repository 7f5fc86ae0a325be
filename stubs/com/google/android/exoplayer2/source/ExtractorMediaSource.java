// Stand-in for ExoPlayer 2.9's ExtractorMediaSource (exoplayer-core is not served by Maven Central): a progressive media file
// read from a URI through a DataSource; the stand-in keeps the URI and the data source factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }

    private final Uri uri;
    /**
     * No bytes are ever read: the data source factory is kept but never asked for a DataSource.
     */
    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** The URI of the media (a stand-in accessor). */
    public Uri getUri() {
        return uri;
    }
}
