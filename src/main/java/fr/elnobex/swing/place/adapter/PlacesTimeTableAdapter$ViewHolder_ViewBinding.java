/*
 * Fills the day and time text fields of a PlacesTimeTableAdapter row holder from its item view and
 * clears them on unbind.
 */
package fr.elnobex.swing.place.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlacesTimeTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlacesTimeTableAdapter.ViewHolder target;

  public PlacesTimeTableAdapter$ViewHolder_ViewBinding(PlacesTimeTableAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the row layout lacks the id or holds another view type under it.
    target.tvPlacesDay = Utils.findRequiredViewAsType(source, R.id.tvPlacesDay, "field 'tvPlacesDay'", TextView.class);
    target.tvPlacesTime = Utils.findRequiredViewAsType(source, R.id.tvPlacesTime, "field 'tvPlacesTime'", TextView.class);
  }

  /**
   * Nulls the bound views. A second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    PlacesTimeTableAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes the guard above reject a repeated unbind.
    this.target = null;

    target.tvPlacesDay = null;
    target.tvPlacesTime = null;
  }
}
