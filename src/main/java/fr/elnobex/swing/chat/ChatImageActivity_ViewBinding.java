/*
 * Binds the chat image screen's image view and toolbar from a source view, and sets both to null
 * on unbind, which may be called only once.
 */
package fr.elnobex.swing.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ChatImageActivity_ViewBinding implements Unbinder {
  private ChatImageActivity target;

  public ChatImageActivity_ViewBinding(ChatImageActivity target, View source) {
    this.target = target;

    target.ivMessageChat = Utils.findRequiredViewAsType(source, R.id.ivMessageChat, "field 'ivMessageChat'", ImageView.class);
    target.toolbar_chatImage = Utils.findRequiredViewAsType(source, R.id.toolbar_chatImage, "field 'toolbar_chatImage'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImageActivity target = this.target;
    // Calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessageChat = null;
    target.toolbar_chatImage = null;
  }
}
