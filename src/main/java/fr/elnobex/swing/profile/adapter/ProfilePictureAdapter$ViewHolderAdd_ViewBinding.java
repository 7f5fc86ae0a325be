/*
 * Attaches the add tile's views to a ProfilePictureAdapter.ViewHolderAdd: the outer layout and the
 * add and edit buttons are found by id in the tile view as ViewGroups, and a missing or mistyped
 * view fails with a message naming the field.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ProfilePictureAdapter$ViewHolderAdd_ViewBinding implements Unbinder {
  public ProfilePictureAdapter$ViewHolderAdd_ViewBinding(
      ProfilePictureAdapter.ViewHolderAdd target, View source) {
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.add_photo_layout, "field 'itemLayout'", ViewGroup.class);
    target.addButton = Utils.findRequiredViewAsType(source, R.id.button_add_photo, "field 'addButton'", ViewGroup.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.button_edit_photo, "field 'editButton'", ViewGroup.class);
  }

  @Override
  public void unbind() {
  }
}
