/*
 * Confirms a place deletion: when the dialog's delete button is pressed, it asks the owning
 * adapter to delete the listener's place by its ID and bound position.
 */
package fr.elnobex.swing.profile.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PlaceDeleteClickListener listener;

    DeleteConfirmListener(final PlaceDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.listener.adapter.deletePlace(this.listener.place.getPlaceID(), this.listener.position);
    }
}
