package fr.elnobex.swing.notification.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Fills ViewHolderFriend's five fields. Every id must exist in notification_friend_item with the
 * matching view type, or the lookup fails.
 */
public class NotificationTypeAdapter$ViewHolderFriend_ViewBinding implements Unbinder {
    public NotificationTypeAdapter$ViewHolderFriend_ViewBinding(NotificationTypeAdapter.ViewHolderFriend viewHolderFriend, View view) {
        viewHolderFriend.userItemUsername = Utils.findRequiredViewAsType(view, R.id.user_item_username, "field 'userItemUsername'", TextView.class);
        viewHolderFriend.userImage = Utils.findRequiredViewAsType(view, R.id.user_image, "field 'userImage'", ImageView.class);
        viewHolderFriend.ivDelete = Utils.findRequiredViewAsType(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        viewHolderFriend.ivAccept = Utils.findRequiredViewAsType(view, R.id.ivAccept, "field 'ivAccept'", ImageView.class);
        viewHolderFriend.notification_accept_refuse = Utils.findRequiredViewAsType(view, R.id.notification_accept_refuse, "field 'notification_accept_refuse'", LinearLayout.class);
    }
}
