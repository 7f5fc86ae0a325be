package fr.elnobex.swing.chat;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Assigns ChatImageActivity's image view and toolbar by resource id.
 */
public class ChatImageActivity_ViewBinding implements Unbinder {
  public ChatImageActivity_ViewBinding(ChatImageActivity target, View source) {

    target.ivMessageChat = Utils.c(source, R.id.ivMessageChat, "field 'ivMessageChat'", ImageView.class);
    target.toolbar_chatImage = Utils.c(source, R.id.toolbar_chatImage, "field 'toolbar_chatImage'", Toolbar.class);
  }
}
