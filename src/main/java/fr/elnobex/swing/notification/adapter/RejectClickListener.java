/*
 * Handles a tap on a friend row's reject icon by asking for confirmation first. onClick builds and
 * shows a yes/no dialog. Yes hands this listener to ConfirmRejectListener, which reads the
 * adapter, holder and notification kept here to send the rejection; no only dismisses the dialog.
 */
package fr.elnobex.swing.notification.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWNotification;

class RejectClickListener implements View.OnClickListener {
    /**
     * Kept so the confirmation can reach the adapter's context and call updateFriendStatus with
     * the same holder and notification that were bound when the icon was set up.
     */
    final NotificationTypeAdapter adapter;
    final NotificationTypeAdapter.ViewHolderFriend friend;
    final SWNotification notification;

    RejectClickListener(NotificationTypeAdapter adapter, NotificationTypeAdapter.ViewHolderFriend friend, SWNotification notification) {
        this.adapter = adapter;
        this.friend = friend;
        this.notification = notification;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage(adapter.context.getString(R.string.alert_confirm_reject));
        builder.setPositiveButton(adapter.context.getString(R.string.alert_yes), new ConfirmRejectListener(this));
        builder.setNegativeButton(adapter.context.getString(R.string.alert_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // getButton needs the dialog's buttons to exist, so both colours are set after show() returns
        // and not on the builder.
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(adapter.context, R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(adapter.context, R.color.colorPrimary));
    }
}
