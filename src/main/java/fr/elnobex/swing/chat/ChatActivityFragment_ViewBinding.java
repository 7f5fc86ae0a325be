/*
 * Fills the chat fragment's view fields from a given view hierarchy when constructed, and sets
 * them back to null on unbind. Each lookup requires the id to exist with the stated view type and
 * throws otherwise, so the fragment's layout must contain all seven views. unbind may run only
 * once per binding, which the target field tracks.
 */
package fr.elnobex.swing.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ChatActivityFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ChatActivityFragment target;

  public ChatActivityFragment_ViewBinding(ChatActivityFragment target, View source) {
    this.target = target;

    target.rlChatMessageBottom = Utils.findRequiredViewAsType(source, R.id.rlChatMessageBottom, "field 'rlChatMessageBottom'", RelativeLayout.class);
    target.rvChatMessageView = Utils.findRequiredViewAsType(source, R.id.rvChatMessageView, "field 'rvChatMessageView'", RecyclerView.class);
    target.edTextMessage = Utils.findRequiredViewAsType(source, R.id.edTextMessage, "field 'edTextMessage'", EditText.class);
    target.ivChatMessageSend = Utils.findRequiredViewAsType(source, R.id.ivChatMessageSend, "field 'ivChatMessageSend'", ImageView.class);
    target.ivChatMessageMic = Utils.findRequiredViewAsType(source, R.id.ivChatMessageMic, "field 'ivChatMessageMic'", ImageView.class);
    target.ivChatMessageCamera = Utils.findRequiredViewAsType(source, R.id.ivChatMessageCamera, "field 'ivChatMessageCamera'", ImageView.class);
    target.progressChat = Utils.findRequiredViewAsType(source, R.id.progressChat, "field 'progressChat'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivityFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds none of these views.
    target.rlChatMessageBottom = null;
    target.rvChatMessageView = null;
    target.edTextMessage = null;
    target.ivChatMessageSend = null;
    target.ivChatMessageMic = null;
    target.ivChatMessageCamera = null;
    target.progressChat = null;
  }
}
