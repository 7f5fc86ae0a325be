// Stand-in for ExoPlayer 2.9's Util (exoplayer-core is not served by Maven Central): the device's API level.
package com.google.android.exoplayer2.util;

import android.os.Build;

/**
 * Only SDK_INT; ExoPlayer's Util has many more helpers.
 */
public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }
}
