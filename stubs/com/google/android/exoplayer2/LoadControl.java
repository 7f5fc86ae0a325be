// Stand-in for ExoPlayer 2.9's LoadControl (exoplayer-core is not served by Maven Central): decides how much media to buffer.
package com.google.android.exoplayer2;

/**
 * Declares no methods in this stub, unlike ExoPlayer's LoadControl.
 */
public interface LoadControl {
}
