/*
 * Binds ChatListActivity's toolbar, list, placeholder and button fields on top of what
 * HomeActivity_ViewBinding binds for the same activity. The parent constructor runs first. unbind
 * clears this level's fields and then the parent's, and a second call throws.
 */
package fr.elnobex.swing.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.elnobex.swing.R;
import fr.elnobex.swing.home.HomeActivity_ViewBinding;

public class ChatListActivity_ViewBinding extends HomeActivity_ViewBinding {
  private ChatListActivity target;

  public ChatListActivity_ViewBinding(ChatListActivity target, View source) {
    super(target,source);
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvNewMsg = Utils.findRequiredViewAsType(source, R.id.tvNewMsg, "field 'tvNewMsg'", TextView.class);
    target.placeHolderNotification = Utils.findRequiredViewAsType(source, R.id.placeHolderNotification, "field 'placeHolderNotification'", LinearLayout.class);
    target.chatListRecyclerview = Utils.findRequiredViewAsType(source, R.id.chat_list_recyclerview, "field 'chatListRecyclerview'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The fabChatRoom field is bound to the fabChatEvent id, so the layout must have a floating
    // action button with that id.
    target.fabChatRoom = Utils.findRequiredViewAsType(source, R.id.fabChatEvent, "field 'fabChatRoom'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This level's target is cleared first, so a repeated unbind stops here with an exception.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.tvNewMsg = null;
    target.placeHolderNotification = null;
    target.chatListRecyclerview = null;
    target.progressBar = null;
    target.fabChatRoom = null;

    // The parent's fields are released last.
    super.unbind();
  }
}
