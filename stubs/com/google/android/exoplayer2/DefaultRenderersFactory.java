// Stand-in for ExoPlayer 2.9's DefaultRenderersFactory (exoplayer-core is not served by Maven Central).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
