package fr.elnobex.swing.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class ChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ChatListAdapter$ViewHolder_ViewBinding(ChatListAdapter.ViewHolder target, View source) {
    target.chatListItemLayout = Utils.c(source, R.id.chat_list_item_layout, "field 'chatListItemLayout'", RelativeLayout.class);
    target.chatItemName = Utils.c(source, R.id.chat_item_name, "field 'chatItemName'", TextView.class);
    target.chatItemLastMessage = Utils.c(source, R.id.chat_item_last_message, "field 'chatItemLastMessage'", TextView.class);
    target.unreadCount = Utils.c(source, R.id.unread_count, "field 'unreadCount'", TextView.class);
    target.chatItemPicture = Utils.c(source, R.id.chat_item_picture, "field 'chatItemPicture'", CircleImageView.class);
    target.chatItemPictureSelected = Utils.c(source, R.id.chat_item_picture_selected, "field 'chatItemPictureSelected'", RelativeLayout.class);
    target.ivSelectTick = Utils.c(source, R.id.ivSelectTick, "field 'ivSelectTick'", ImageView.class);
  }
}
