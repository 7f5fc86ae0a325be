package fr.elnobex.swing.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Assigns the fragment's view fields from the view under source by resource id. Each description
 * string names the field it fills.
 */
public class ChatActivityFragment_ViewBinding implements Unbinder {
  public ChatActivityFragment_ViewBinding(ChatActivityFragment target, View source) {

    target.rlChatMessageBottom = Utils.c(source, R.id.rlChatMessageBottom, "field 'rlChatMessageBottom'", RelativeLayout.class);
    target.rvChatMessageView = Utils.c(source, R.id.rvChatMessageView, "field 'rvChatMessageView'", RecyclerView.class);
    target.edTextMessage = Utils.c(source, R.id.edTextMessage, "field 'edTextMessage'", EditText.class);
    target.ivChatMessageSend = Utils.c(source, R.id.ivChatMessageSend, "field 'ivChatMessageSend'", ImageView.class);
    target.ivChatMessageMic = Utils.c(source, R.id.ivChatMessageMic, "field 'ivChatMessageMic'", ImageView.class);
    target.ivChatMessageCamera = Utils.c(source, R.id.ivChatMessageCamera, "field 'ivChatMessageCamera'", ImageView.class);
    target.progressChat = Utils.c(source, R.id.progressChat, "field 'progressChat'", ProgressBar.class);
  }
}
