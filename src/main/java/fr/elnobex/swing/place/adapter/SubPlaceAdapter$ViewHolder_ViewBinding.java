/*
 * Looks up the four views of a SubPlaceAdapter.ViewHolder in the inflated event row, requiring
 * each to exist with the stated type and naming the field in the failure message; unbind does
 * nothing.
 */
package fr.elnobex.swing.place.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class SubPlaceAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SubPlaceAdapter$ViewHolder_ViewBinding(SubPlaceAdapter.ViewHolder target, View source) {
    target.eventItem = Utils.findRequiredViewAsType(source, R.id.event_item, "field 'eventItem'", ViewGroup.class);
    target.tvEventShowName = Utils.findRequiredViewAsType(source, R.id.tvEventShowName, "field 'tvEventShowName'", TextView.class);
    // The date field is read from the view with id tvEventShowType, the same id its @BindView
    // names.
    target.tvEventShowDate = Utils.findRequiredViewAsType(source, R.id.tvEventShowType, "field 'tvEventShowDate'", TextView.class);
    target.ivEventImage = Utils.findRequiredViewAsType(source, R.id.ivEventImage, "field 'ivEventImage'", ImageView.class);
  }

  @Override
  public void unbind() {}
}
