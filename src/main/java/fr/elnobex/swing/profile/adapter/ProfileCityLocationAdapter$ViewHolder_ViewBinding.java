/*
 * Fills a ProfileCityLocationAdapter.ViewHolder by finding the city-name and location text views
 * by id in the row view; a view that is missing or of another type fails with a message naming the
 * field.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ProfileCityLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ProfileCityLocationAdapter$ViewHolder_ViewBinding(
      ProfileCityLocationAdapter.ViewHolder target, View source) {
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tvCityName, "field 'tvCityName'", TextView.class);
    target.tvCityLocation = Utils.findRequiredViewAsType(source, R.id.tvCityLocation, "field 'tvCityLocation'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
