/*
 * Runs when the user confirms the reject dialog: it shows the activity's progress indicator, then
 * asks the adapter to send "rejected" for the notification's sender, whose string id is parsed to
 * the int that updateFriendStatus takes.
 */
package fr.elnobex.swing.notification.adapter;

import android.content.DialogInterface;
import android.view.View;

import fr.elnobex.swing.notification.NotificationActivity;

class ConfirmRejectListener implements DialogInterface.OnClickListener {
    final RejectClickListener clickListener;

    ConfirmRejectListener(RejectClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((NotificationActivity) clickListener.adapter.context).notificationProgress.setVisibility(View.VISIBLE);
        clickListener.adapter.updateFriendStatus("rejected", clickListener.friend, Integer.parseInt(clickListener.notification.getSwUser().getId()));
    }
}
