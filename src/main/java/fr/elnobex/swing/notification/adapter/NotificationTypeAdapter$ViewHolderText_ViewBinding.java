/*
 * Binds the title and date text views of a ViewHolderText from its row view and clears them on
 * unbind. A lookup fails with an error naming the field if an id is missing or has the wrong type,
 * and a second unbind throws because target is already null.
 */
package fr.elnobex.swing.notification.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class NotificationTypeAdapter$ViewHolderText_ViewBinding implements Unbinder {
    private NotificationTypeAdapter.ViewHolderText target;

    public NotificationTypeAdapter$ViewHolderText_ViewBinding(NotificationTypeAdapter.ViewHolderText viewHolderText, View view) {
        this.target = viewHolderText;

        viewHolderText.notificationItemTitle = Utils.findRequiredViewAsType(view, R.id.notification_item_title, "field 'notificationItemTitle'", TextView.class);
        viewHolderText.notificationItemDate = Utils.findRequiredViewAsType(view, R.id.notification_item_date, "field 'notificationItemDate'", TextView.class);
    }

    @Override
    public void unbind() {
        NotificationTypeAdapter.ViewHolderText target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notificationItemTitle = null;
        target.notificationItemDate = null;
    }
}
