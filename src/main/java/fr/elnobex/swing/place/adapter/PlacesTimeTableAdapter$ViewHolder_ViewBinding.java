package fr.elnobex.swing.place.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Binds the day and time text views of a timetable row. Each lookup throws if its id is missing
 * from the layout.
 */
public class PlacesTimeTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PlacesTimeTableAdapter$ViewHolder_ViewBinding(PlacesTimeTableAdapter.ViewHolder target, View source) {
    target.tvPlacesDay = Utils.findRequiredViewAsType(source, R.id.tvPlacesDay, "field 'tvPlacesDay'", TextView.class);
    target.tvPlacesTime = Utils.findRequiredViewAsType(source, R.id.tvPlacesTime, "field 'tvPlacesTime'", TextView.class);
  }


}
