/*
 * Fills the five view fields of a ViewHolderFriend from one row view and empties them again on
 * unbind. The constructor resolves each id with Utils.findRequiredViewAsType, which throws when
 * the id is absent or the view has another type. A layout lacking any of these ids therefore fails
 * when the holder is created, not later when a row is bound. unbind may be called at most once per
 * binding.
 */
package fr.elnobex.swing.notification.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class NotificationTypeAdapter$ViewHolderFriend_ViewBinding implements Unbinder {
    private NotificationTypeAdapter.ViewHolderFriend target;

    public NotificationTypeAdapter$ViewHolderFriend_ViewBinding(NotificationTypeAdapter.ViewHolderFriend viewHolderFriend, View view) {
        this.target = viewHolderFriend;

        viewHolderFriend.userItemUsername = Utils.findRequiredViewAsType(view, R.id.user_item_username, "field 'userItemUsername'", TextView.class);
        viewHolderFriend.userImage = Utils.findRequiredViewAsType(view, R.id.user_image, "field 'userImage'", ImageView.class);
        viewHolderFriend.ivDelete = Utils.findRequiredViewAsType(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
        viewHolderFriend.ivAccept = Utils.findRequiredViewAsType(view, R.id.ivAccept, "field 'ivAccept'", ImageView.class);
        viewHolderFriend.notification_accept_refuse = Utils.findRequiredViewAsType(view, R.id.notification_accept_refuse, "field 'notification_accept_refuse'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NotificationTypeAdapter.ViewHolderFriend target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw, and nulling the fields drops the
        // holder's references to this row's views.
        this.target = null;

        target.userItemUsername = null;
        target.userImage = null;
        target.ivDelete = null;
        target.ivAccept = null;
        target.notification_accept_refuse = null;
    }
}
