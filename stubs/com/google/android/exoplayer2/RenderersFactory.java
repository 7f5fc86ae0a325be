// Stand-in for ExoPlayer 2.9's RenderersFactory (exoplayer-core is not served by Maven Central): makes the renderers; the
// stand-in player renders nothing.
package com.google.android.exoplayer2;

/**
 * Declares no createRenderers method, unlike ExoPlayer's RenderersFactory.
 */
public interface RenderersFactory {
}
