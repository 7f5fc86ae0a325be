package fr.elnobex.swing.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.elnobex.swing.R;
import fr.elnobex.swing.home.HomeActivity_ViewBinding;

/**
 * The superclass constructor runs first and binds the HomeActivity fields. Note that fabChatRoom
 * is bound from R.id.fabChatEvent, so its field name and id differ.
 */
public class ChatListActivity_ViewBinding extends HomeActivity_ViewBinding {
  public ChatListActivity_ViewBinding(ChatListActivity target, View source) {
    super(target,source);

    target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.c(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvNewMsg = Utils.c(source, R.id.tvNewMsg, "field 'tvNewMsg'", TextView.class);
    target.placeHolderNotification = Utils.c(source, R.id.placeHolderNotification, "field 'placeHolderNotification'", LinearLayout.class);
    target.chatListRecyclerview = Utils.c(source, R.id.chat_list_recyclerview, "field 'chatListRecyclerview'", RecyclerView.class);
    target.progressBar = Utils.c(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.fabChatRoom = Utils.c(source, R.id.fabChatEvent, "field 'fabChatRoom'", FloatingActionButton.class);
  }
}
