/*
 * Assigns PlacePictureFragment's three bound views from the inflated layout when ButterKnife.bind
 * constructs it, and sets them to null on unbind. pictureViewPlace is looked up as a plain View
 * with no cast, while the other two are checked against ImageView and ViewGroup.
 */
package fr.elnobex.swing.place.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlacePictureFragment_ViewBinding implements Unbinder {
  private PlacePictureFragment target;

  public PlacePictureFragment_ViewBinding(PlacePictureFragment target, View source) {
    this.target = target;

    target.pictureViewPlace = Utils.findRequiredView(source, R.id.pictureViewPlace, "field 'pictureViewPlace'");
    target.picturePlace = Utils.findRequiredViewAsType(source, R.id.picturePlace, "field 'picturePlace'", ImageView.class);
    target.rootPlaceLayout = Utils.findRequiredViewAsType(source, R.id.rootPlaceLayout, "field 'rootPlaceLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlacePictureFragment target = this.target;
    // A second unbind throws, since the first has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureViewPlace = null;
    target.picturePlace = null;
    target.rootPlaceLayout = null;
  }
}
