// Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory (exoplayer-core is not served by Maven Central): HTTP data
// sources sending the given user agent.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    /**
     * The user agent is ignored in this stub.
     */
    public DefaultHttpDataSourceFactory(String userAgent) {
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
