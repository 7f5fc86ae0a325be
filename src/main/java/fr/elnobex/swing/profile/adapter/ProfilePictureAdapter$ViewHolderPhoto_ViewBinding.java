/*
 * Attaches the photo tile's views to a ProfilePictureAdapter.ViewHolderPhoto, each found by id in
 * the tile view. These are the outer layout, the create and edit image views, the delete and
 * modify icons, and the two cards the holder switches between by mode. A view that is missing or
 * of another type fails with a message naming the field.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ProfilePictureAdapter$ViewHolderPhoto_ViewBinding implements Unbinder {
  public ProfilePictureAdapter$ViewHolderPhoto_ViewBinding(
      ProfilePictureAdapter.ViewHolderPhoto target, View source) {
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.photo_list_item_layout, "field 'itemLayout'", ViewGroup.class);
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.profile_picture, "field 'profilePicture'", ImageView.class);
    target.profileEditPicture = Utils.findRequiredViewAsType(source, R.id.profile_edit_picture, "field 'profileEditPicture'", ImageView.class);
    target.profileDelete = Utils.findRequiredViewAsType(source, R.id.profile_delete_icon, "field 'profileDelete'", ImageView.class);
    target.profileModify = Utils.findRequiredViewAsType(source, R.id.profile_modify_icon, "field 'profileModify'", ImageView.class);
    target.cardviewEditPhoto = Utils.findRequiredViewAsType(source, R.id.cardviewEditPhoto, "field 'cardviewEditPhoto'", CardView.class);
    target.cardviewCreatePhoto = Utils.findRequiredViewAsType(source, R.id.cardviewCreatePhoto, "field 'cardviewCreatePhoto'", CardView.class);
  }

  /**
   * Releases nothing, so the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
