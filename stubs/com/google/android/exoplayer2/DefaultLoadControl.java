// Stand-in for ExoPlayer 2.9's DefaultLoadControl (exoplayer-core is not served by Maven Central).
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {

    public DefaultLoadControl() {
    }
}
