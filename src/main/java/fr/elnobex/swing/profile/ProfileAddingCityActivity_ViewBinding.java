/*
 * Binds the city-search screen's back icon, search box and both lists into
 * ProfileAddingCityActivity's fields, and throws if any id is missing from source.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ProfileAddingCityActivity_ViewBinding implements Unbinder {
  public ProfileAddingCityActivity_ViewBinding(ProfileAddingCityActivity target, View source) {
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.searchview = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchview'", SearchView.class);
    target.rvCityChipLayout = Utils.findRequiredViewAsType(source, R.id.rvCityChipLayout, "field 'rvCityChipLayout'", RecyclerView.class);
    target.rvCityLocationLayout = Utils.findRequiredViewAsType(source, R.id.rvCityLocationLayout, "field 'rvCityLocationLayout'", RecyclerView.class);
  }

  /**
   * No reference to the target is kept, so unbinding leaves those fields set.
   */
  @Override
  public void unbind() {
  }
}
