/*
 * Plays a video from the "videoUrl" intent extra in an ExoPlayer view, under a toolbar with an up
 * arrow. onCreate only binds views and sets up the toolbar; initializePlayer builds the player and
 * releasePlayer tears it down, in onStart/onStop above API 23 and in onResume/onPause otherwise.
 * releasePlayer saves the play flag, window and position into fields that the next
 * initializePlayer and the end-of-playback listener read back.
 */
package fr.elnobex.swing.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ExoPlayerFactory;

import fr.elnobex.swing.R;

public class ChatVideoActivity extends AppCompatActivity {


    /**
     * Null until initializePlayer runs and again after releasePlayer; releasePlayer's null check
     * and onResume's rebuild test both rely on this.
     */
    private SimpleExoPlayer player;
    @BindView(R.id.clChatVideo)
    CoordinatorLayout clChatVideo;

    /**
     * Starts true so the first playback begins on its own; afterwards holds the flag read at the
     * last release.
     */
    private boolean playWhenReady = true;
    /**
     * Both start at 0, so before any release the end-of-playback rewind goes to the start of the
     * first window.
     */
    private int resumeWindow;
    private long resumePosition;

    @BindView(R.id.exoplayChat)
    SimpleExoPlayerView exoplayChat;

    @BindView(R.id.toolbar_chatVideo)
    Toolbar toolbar_chatVideo;


    /**
     * Wraps the URI in an extractor-based progressive source fetched over HTTP, with
     * "exoplayer-codelab" passed as the user agent.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ExtractorMediaSource.Factory(
                new DefaultHttpDataSourceFactory("exoplayer-codelab")).
                createMediaSource(uri);
    }

    /**
     * getSupportActionBar is called only after setSupportActionBar, so it refers to the bound
     * toolbar; the up arrow shown here is handled in onOptionsItemSelected.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar_chatVideo);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupTransitionName() {
        // A shared-element transition into this activity can match the player view by the name
        // video.
        ViewCompat.setTransitionName(exoplayChat, "video");
    }


    /**
     * The listener is attached before the play flag, seek and prepare calls, so it sees every
     * state change of the new player; the "videoUrl" extra must be present for the source to be
     * built.
     */
    private void initializePlayer() {
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(this), new DefaultTrackSelector(), new DefaultLoadControl());
        exoplayChat.setPlayer(player);
        addPlayerListener();
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(resumeWindow, resumePosition);
        MediaSource
                mediaSource = buildMediaSource(Uri.parse(getIntent().getStringExtra("videoUrl")));
        player.prepare(mediaSource, true, false);

    }

    /**
     * State is read before release because the player cannot be queried afterwards; nulling the
     * field makes a repeated call do nothing and lets onResume rebuild.
     */
    private void releasePlayer() {
        if (player != null) {
            resumePosition = player.getCurrentPosition();
            resumeWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }

    }

    private void addPlayerListener() {
        player.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 4: playback ended, rewind to the saved position and pause
                if (playbackState == 4) {
                    player.seekTo(resumeWindow, resumePosition);
                    player.setPlayWhenReady(false);
                } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING) {
                    // Here playWhenReady is the listener's parameter, not the field, so READY and
                    // BUFFERING re-apply the flag the player just reported.
                    player.setPlayWhenReady(playWhenReady);
                }
            }

            // The remaining callbacks are empty; only state changes are acted on.
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onRepeatModeChanged(int state) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_video);
        ButterKnife.bind(this);
        setupToolbar();
        setupTransitionName();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The toolbar's up arrow arrives as android.R.id.home and is treated like the back
            // key; the call still falls through to super for the return value.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Above API 23 onStart has normally built the player already, so the null check rebuilds
        // it only when none exists.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
    }

    // Above API 23 the player lives from onStart to onStop, otherwise from onResume to onPause
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }


}
