/*
 * Connects ChatVideoActivity to its layout: the constructor looks up the player view, coordinator
 * layout and toolbar in the given root view and stores them in the activity's fields, and unbind
 * clears them again. Every lookup is required, so a missing id or wrong view type fails at bind
 * time rather than leaving a null field.
 */
package fr.elnobex.swing.chat;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import fr.elnobex.swing.R;

public class ChatVideoActivity_ViewBinding implements Unbinder {
  private ChatVideoActivity target;

  public ChatVideoActivity_ViewBinding(ChatVideoActivity target, View source) {
    this.target = target;
    target.exoplayChat = Utils.findRequiredViewAsType(source, R.id.exoplayChat, "field 'exoplayChat'", SimpleExoPlayerView.class);
    target.clChatVideo = Utils.findRequiredViewAsType(source, R.id.clChatVideo, "field 'clChatVideo'", CoordinatorLayout.class);
    target.toolbar_chatVideo = Utils.findRequiredViewAsType(source, R.id.toolbar_chatVideo, "field 'toolbar_chatVideo'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatVideoActivity target = this.target;
    // The target is cleared first, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exoplayChat = null;
    target.clChatVideo = null;
    target.toolbar_chatVideo = null;
  }
}
