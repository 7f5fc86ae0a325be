/*
 * Fills the seven view fields of a PlacesMapAdapter row holder from its item view by id and clears
 * them on unbind. It is constructed by the ButterKnife.bind call in the holder's constructor, once
 * per created holder, so recycled rows reuse the same bound views.
 */
package fr.elnobex.swing.place.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlacesMapAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlacesMapAdapter.ViewHolder target;

  public PlacesMapAdapter$ViewHolder_ViewBinding(PlacesMapAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds another view type there, so the
    // layout must contain all seven.
    target.tvPlaceShopName = Utils.findRequiredViewAsType(source, R.id.tvPlaceShopName, "field 'tvPlaceShopName'", TextView.class);
    target.tvPlaceShopType = Utils.findRequiredViewAsType(source, R.id.tvPlaceShopType, "field 'tvPlaceShopType'", TextView.class);
    target.tvPlaceShopAddress = Utils.findRequiredViewAsType(source, R.id.tvPlaceShopAddress, "field 'tvPlaceShopAddress'", TextView.class);
    target.ivPlaceImage = Utils.findRequiredViewAsType(source, R.id.ivPlaceImage, "field 'ivPlaceImage'", ImageView.class);
    target.eventCount = Utils.findRequiredViewAsType(source, R.id.event_count, "field 'eventCount'", TextView.class);
    target.favoriteIcon = Utils.findRequiredViewAsType(source, R.id.favorite_icon, "field 'favoriteIcon'", ImageView.class);
    target.createPlaceButton = Utils.findRequiredViewAsType(source, R.id.create_place_button, "field 'createPlaceButton'", TextView.class);
  }

  /**
   * Nulls the bound views. A second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    PlacesMapAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes the guard above reject a repeated unbind.
    this.target = null;

    target.tvPlaceShopName = null;
    target.tvPlaceShopType = null;
    target.tvPlaceShopAddress = null;
    target.ivPlaceImage = null;
    target.eventCount = null;
    target.favoriteIcon = null;
    target.createPlaceButton = null;
  }
}
