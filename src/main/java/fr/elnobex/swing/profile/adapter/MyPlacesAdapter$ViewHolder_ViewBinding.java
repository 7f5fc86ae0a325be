/*
 * Fills the six view fields of a places-list row holder by looking each one up by id in the
 * inflated row; ButterKnife.bind in the holder's constructor finds and runs this constructor.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class MyPlacesAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MyPlacesAdapter$ViewHolder_ViewBinding(MyPlacesAdapter.ViewHolder holder, View source) {
    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not of
    // the given class, and its message names the field.
    holder.tvPlacesTitle = Utils.findRequiredViewAsType(source, R.id.tvPlacesTitle, "field 'tvPlacesTitle'", TextView.class);
    holder.tvPlacesAddress = Utils.findRequiredViewAsType(source, R.id.tvPlacesAddress, "field 'tvPlacesAddress'", TextView.class);
    holder.tvPlacesType = Utils.findRequiredViewAsType(source, R.id.tvPlacesType, "field 'tvPlacesType'", TextView.class);
    holder.tvPlacesRemove = Utils.findRequiredViewAsType(source, R.id.tvPlacesRemove, "field 'tvPlacesRemove'", TextView.class);
    holder.tvPlacesEdit = Utils.findRequiredViewAsType(source, R.id.tvPlacesEdit, "field 'tvPlacesEdit'", TextView.class);
    holder.ivPlacesImage = Utils.findRequiredViewAsType(source, R.id.ivPlacesImage, "field 'ivPlacesImage'", ImageView.class);
  }

  public void unbind() {
  }
}
