package fr.elnobex.swing.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import b.g.l.t;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import d.f.a.b.g1.f0;
import d.f.a.b.g1.s;
import d.f.a.b.g1.v;
import d.f.a.b.i1.d_2;
import d.f.a.b.i1.k_2;
import d.f.a.b.j1.o;
import d.f.a.b.k1.i0;
import d.f.a.b.l0;
import d.f.a.b.o0;
import d.f.a.b.u;
import d.f.a.b.w;
import d.f.a.b.w0;
import d.f.a.b.x;
import d.f.a.b.x0;
import d.f.a.b.y;

import fr.elnobex.swing.R;

public class ChatVideoActivity extends AppCompatActivity {


    private w0 player;
    @BindView(R.id.clChatVideo)
    CoordinatorLayout clChatVideo;

    private boolean playWhenReady = true;
    private int resumeWindow;
    private long resumePosition;

    @BindView(R.id.exoplayChat)
    SimpleExoPlayerView exoplayChat;

    @BindView(R.id.toolbar_chatVideo)
    Toolbar toolbar_chatVideo;


    private v buildMediaSource(Uri uri) {
        return new s.b_2(
                new o("exoplayer-codelab")).
                a(uri);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar_chatVideo);
        R().u(false);
        R().t(true);
        R().s(true);
    }

    private void setupTransitionName() {
        t.n0(exoplayChat, "video");
    }


    private void initializePlayer() {
        player = y.b(this, new w(this), new d_2(), new u());
        exoplayChat.setPlayer(player);
        addPlayerListener();
        player.v(playWhenReady);
        player.f(resumeWindow, resumePosition);
        v
                mediaSource = buildMediaSource(Uri.parse(getIntent().getStringExtra("videoUrl")));
        player.v0(mediaSource, true, false);

    }

    private void releasePlayer() {
        if (player != null) {
            resumePosition = player.T();
            resumeWindow = player.t();
            playWhenReady = player.h();
            player.w0();
            player = null;
        }

    }

    private void addPlayerListener() {
        player.o(new o0.a_2() {

            @Override
            public void y(boolean playWhenReady, int playbackState) {
                // 4: playback ended, rewind to the saved position and pause
                if (playbackState == 4) {
                    player.f(resumeWindow, resumePosition);
                    player.v(false);
                // 3: ready, 2: buffering
                } else if (playbackState == 3 || playbackState == 2) {
                    player.v(playWhenReady);
                }
            }

            @Override
            public void B(x0 timeline, Object manifest, int reason) {

            }

            @Override
            public void K(f0 trackGroups, k_2 trackSelections) {

            }

            @Override
            public void c(l0 error) {

            }

            @Override
            public void e(boolean isLoading) {

            }

            @Override
            public void j(x playbackParameters) {

            }

            @Override
            public void F(int reason) {

            }

            @Override
            public void f(int state) {

            }

            @Override
            public void l() {

            }

            @Override
            public void t(boolean b) {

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
        if (i0.a <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (i0.a <= 23 || player == null) {
            initializePlayer();
        }
    }

    // Above API 23 the player lives from onStart to onStop, otherwise from onResume to onPause
    @Override
    public void onStart() {
        super.onStart();
        if (i0.a > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (i0.a > 23) {
            releasePlayer();
        }
    }


}
