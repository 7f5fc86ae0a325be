// Stand-in for ExoPlayer 2.9's SimpleExoPlayerView (exoplayer-ui is not served by Maven Central): the view showing a player;
// the stand-in is a plain FrameLayout that holds the player it was given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class SimpleExoPlayerView extends FrameLayout {

    private Player player;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(Player player) {
        // Only stores the player; ExoPlayer's view also attaches its surface and controls to it.
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
