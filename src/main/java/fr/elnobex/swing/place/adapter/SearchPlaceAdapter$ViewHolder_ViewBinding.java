/*
 * Fills the six view fields of a SearchPlaceAdapter.ViewHolder from the inflated row by resource
 * id, each lookup requiring the view to exist and have the stated type. The quoted field name is
 * what a failed lookup reports. unbind does nothing, so the holder keeps its view references.
 */
package fr.elnobex.swing.place.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class SearchPlaceAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SearchPlaceAdapter$ViewHolder_ViewBinding(SearchPlaceAdapter.ViewHolder target,
      View source) {
    target.ivPlaceImage = Utils.findRequiredViewAsType(source, R.id.ivPlaceImage, "field 'ivPlaceImage'", ImageView.class);
    target.tvPlaceShopName = Utils.findRequiredViewAsType(source, R.id.tvPlaceShopName, "field 'tvPlaceShopName'", TextView.class);
    target.tvPlaceShopType = Utils.findRequiredViewAsType(source, R.id.tvPlaceShopType, "field 'tvPlaceShopType'", TextView.class);
    target.tvPlaceShopAddress = Utils.findRequiredViewAsType(source, R.id.tvPlaceShopAddress, "field 'tvPlaceShopAddress'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tvButton, "field 'tvButton'", TextView.class);
    // The button container is looked up as a LinearLayout, matching the holder's field type.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", LinearLayout.class);
  }

  /**
   * Clears nothing; the holder's fields stay set after this call.
   */
  @Override
  public void unbind() {}
}
