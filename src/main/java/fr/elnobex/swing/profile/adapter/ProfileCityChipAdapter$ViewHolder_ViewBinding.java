/*
 * Attaches the chip row's views to a ProfileCityChipAdapter.ViewHolder. The constructor finds the
 * city-name text, the close button and the chip container by id in the item view and stores them
 * in the holder. If a view is absent or of another type, it fails with a message naming the field.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ProfileCityChipAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ProfileCityChipAdapter$ViewHolder_ViewBinding(ProfileCityChipAdapter.ViewHolder target,
      View source) {
    target.tvCityName = Utils.findRequiredViewAsType(source, R.id.tvCityName, "field 'tvCityName'", TextView.class);
    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.buttonClose, "field 'buttonClose'", ImageButton.class);
    target.rlChipLayout = Utils.findRequiredViewAsType(source, R.id.rlChipLayout, "field 'rlChipLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
