/*
 * Connects a ViewHolderEvent to the views of one inflated row. The constructor looks up each view
 * by id with ButterKnife's Utils and stores it in the matching holder field, and unbind clears
 * those fields again. Each lookup throws if the id is missing from the view or the view has
 * another type; the quoted field name is used only in that error message.
 */
package fr.elnobex.swing.notification.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class NotificationTypeAdapter$ViewHolderEvent_ViewBinding implements Unbinder {
    private NotificationTypeAdapter.ViewHolderEvent target;

    public NotificationTypeAdapter$ViewHolderEvent_ViewBinding(NotificationTypeAdapter.ViewHolderEvent viewHolderEvent, View view) {
        this.target = viewHolderEvent;

        viewHolderEvent.notificationItem = Utils.findRequiredViewAsType(view, R.id.notification_event_item, "field 'notificationItem'", ViewGroup.class);
        viewHolderEvent.notificationItemTitle = Utils.findRequiredViewAsType(view, R.id.notification_item_title, "field 'notificationItemTitle'", TextView.class);
        viewHolderEvent.notificationItemDate = Utils.findRequiredViewAsType(view, R.id.notification_item_date, "field 'notificationItemDate'", TextView.class);
        viewHolderEvent.userImage = Utils.findRequiredViewAsType(view, R.id.user_image, "field 'userImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        NotificationTypeAdapter.ViewHolderEvent target = this.target;
        // target is nulled before the fields are, so a second unbind call throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.notificationItem = null;
        target.notificationItemTitle = null;
        target.notificationItemDate = null;
        target.userImage = null;
    }
}
