/*
 * Binds the three annotated views of ProfilePictureFragment from its inflated layout, throwing if
 * an id is missing or its view has the wrong class.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ProfilePictureFragment_ViewBinding implements Unbinder {
  public ProfilePictureFragment_ViewBinding(ProfilePictureFragment target, View source) {
    // This is a plain View lookup with no type check.
    target.pictureView = Utils.findRequiredView(source, R.id.pictureView, "field 'pictureView'");
    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
  }
}
