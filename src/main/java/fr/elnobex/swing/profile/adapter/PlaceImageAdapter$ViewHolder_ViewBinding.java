/*
 * Fills the image, clear and add views and the two layouts of a photo-grid cell holder, looking
 * each up by id in the inflated cell; a missing or mistyped view makes the lookup throw. Both
 * layouts are bound in every cell because the adapter switches between them by position.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PlaceImageAdapter$ViewHolder_ViewBinding(PlaceImageAdapter.ViewHolder holder, View source) {
    holder.ivPlaceImage = Utils.findRequiredViewAsType(source, R.id.ivPlaceImage, "field 'ivPlaceImage'", ImageView.class);
    holder.ivPlaceImageClear = Utils.findRequiredViewAsType(source, R.id.ivPlaceImageClear, "field 'ivPlaceImageClear'", ImageView.class);
    holder.ivPlaceImageAdd = Utils.findRequiredViewAsType(source, R.id.ivPlaceImageAdd, "field 'ivPlaceImageAdd'", ImageView.class);
    holder.lytAddPlaceImage = Utils.findRequiredViewAsType(source, R.id.lytAddPlaceImage, "field 'lytAddPlaceImage'", RelativeLayout.class);
    holder.lytViewPlaceImage = Utils.findRequiredViewAsType(source, R.id.lytViewPlaceImage, "field 'lytViewPlaceImage'", RelativeLayout.class);
  }

  public void unbind() {
  }
}
