/*
 * Connects the photo view of a participant cell to its ViewHolder, finding it by id and failing if
 * it is missing or not a CircleImageView.
 */
package fr.elnobex.swing.event.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class PeopleInEventAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PeopleInEventAdapter$ViewHolder_ViewBinding(PeopleInEventAdapter.ViewHolder target,
      View source) {
    target.ivOtherUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivOtherUserPhoto, "field 'ivOtherUserPhoto'", CircleImageView.class);
  }

  @Override
  public void unbind() {
  }
}
