/*
 * Handles a tap on a place row's remove link by asking for confirmation in a dialog. The delete
 * button hands this listener to DeleteConfirmListener, which reads its adapter, place and
 * position, while cancel just dismisses the dialog.
 */
package fr.elnobex.swing.profile.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWPlace;

class PlaceDeleteClickListener implements View.OnClickListener {
    final MyPlacesAdapter adapter;
    final SWPlace place;
    /**
     * The position captured when the row was bound, passed on to the adapter's deletePlace.
     */
    final int position;

    PlaceDeleteClickListener(final MyPlacesAdapter adapter, final SWPlace place, final int position) {
        this.adapter = adapter;
        this.place = place;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setMessage(adapter.activity.getString(R.string.alert_place_delete_message));

            builder.setPositiveButton(adapter.activity.getString(R.string.dialog_action_delete), new DeleteConfirmListener(this));

            builder.setNegativeButton(adapter.activity.getString(R.string.dialog_action_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            // The buttons are tinted after show, because an AlertDialog's buttons exist only once
            // it is shown; before then getButton returns null.
            final AlertDialog dialog = builder.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(adapter.activity, R.color.colorPrimary));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(adapter.activity, R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
