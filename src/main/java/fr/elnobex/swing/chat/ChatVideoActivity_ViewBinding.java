package fr.elnobex.swing.chat;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import fr.elnobex.swing.R;

public class ChatVideoActivity_ViewBinding implements Unbinder {
  public ChatVideoActivity_ViewBinding(ChatVideoActivity target, View source) {
    target.exoplayChat = Utils.c(source, R.id.exoplayChat, "field 'exoplayChat'", SimpleExoPlayerView.class);
    target.clChatVideo = Utils.c(source, R.id.clChatVideo, "field 'clChatVideo'", CoordinatorLayout.class);
    target.toolbar_chatVideo = Utils.c(source, R.id.toolbar_chatVideo, "field 'toolbar_chatVideo'", Toolbar.class);
  }
}
