/*
 * Fills a chat list row holder from its row view: the constructor finds the row layout, name,
 * last-message text, unread counter, round avatar, selected-avatar overlay and tick image by id
 * and assigns them to the holder's fields, and unbind sets them all back to null. The lookups are
 * required, so a row layout missing any of these ids, or using another view type, fails when the
 * holder is bound.
 */
package fr.elnobex.swing.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class ChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatListAdapter.ViewHolder target;

  public ChatListAdapter$ViewHolder_ViewBinding(ChatListAdapter.ViewHolder target, View source) {
    this.target = target;
    // Each description string names the holder field in the error raised when its view is not
    // found.
    target.chatListItemLayout = Utils.findRequiredViewAsType(source, R.id.chat_list_item_layout, "field 'chatListItemLayout'", RelativeLayout.class);
    target.chatItemName = Utils.findRequiredViewAsType(source, R.id.chat_item_name, "field 'chatItemName'", TextView.class);
    target.chatItemLastMessage = Utils.findRequiredViewAsType(source, R.id.chat_item_last_message, "field 'chatItemLastMessage'", TextView.class);
    target.unreadCount = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'unreadCount'", TextView.class);
    target.chatItemPicture = Utils.findRequiredViewAsType(source, R.id.chat_item_picture, "field 'chatItemPicture'", CircleImageView.class);
    target.chatItemPictureSelected = Utils.findRequiredViewAsType(source, R.id.chat_item_picture_selected, "field 'chatItemPictureSelected'", RelativeLayout.class);
    target.ivSelectTick = Utils.findRequiredViewAsType(source, R.id.ivSelectTick, "field 'ivSelectTick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListAdapter.ViewHolder target = this.target;
    // The target is read into a local and the field cleared before the views are dropped, so
    // unbind runs at most once and a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatListItemLayout = null;
    target.chatItemName = null;
    target.chatItemLastMessage = null;
    target.unreadCount = null;
    target.chatItemPicture = null;
    target.chatItemPictureSelected = null;
    target.ivSelectTick = null;
  }
}
