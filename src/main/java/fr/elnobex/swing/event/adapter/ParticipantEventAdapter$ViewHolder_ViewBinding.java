/*
 * Looks up the single participant photo view by resource id in the row's layout and stores it in
 * ParticipantEventAdapter.ViewHolder's ivOtherUserPhoto during construction; unbind does nothing.
 */
package fr.elnobex.swing.event.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class ParticipantEventAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ParticipantEventAdapter$ViewHolder_ViewBinding(ParticipantEventAdapter.ViewHolder target,
      View source) {
    target.ivOtherUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivOtherUserPhoto, "field 'ivOtherUserPhoto'", CircleImageView.class);
  }

  @Override
  public void unbind() {
  }
}
