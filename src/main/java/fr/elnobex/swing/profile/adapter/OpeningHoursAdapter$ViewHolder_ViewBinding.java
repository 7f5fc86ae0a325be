/*
 * Fills the day, time and layout fields of an opening-hours row holder by looking up each view by
 * id in the inflated row, throwing if a view is missing or of another type.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class OpeningHoursAdapter$ViewHolder_ViewBinding implements Unbinder {
  public OpeningHoursAdapter$ViewHolder_ViewBinding(OpeningHoursAdapter.ViewHolder holder, View source) {
    holder.lytOpeningHours = Utils.findRequiredViewAsType(source, R.id.lytOpeningHours, "field 'lytOpeningHours'", RelativeLayout.class);
    holder.tvOpeningHoursDay = Utils.findRequiredViewAsType(source, R.id.tvOpeningHoursDay, "field 'tvOpeningHoursDay'", TextView.class);
    holder.tvOpeningHoursTime = Utils.findRequiredViewAsType(source, R.id.tvOpeningHoursTime, "field 'tvOpeningHoursTime'", TextView.class);
  }

  public void unbind() {
  }
}
