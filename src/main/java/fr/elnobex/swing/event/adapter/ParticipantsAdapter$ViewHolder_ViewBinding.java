/*
 * Connects a participant row's views to its ViewHolder: the constructor looks up the photo, name
 * and row container by id inside the inflated row and stores them in the holder's fields.
 */
package fr.elnobex.swing.event.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class ParticipantsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ParticipantsAdapter$ViewHolder_ViewBinding(ParticipantsAdapter.ViewHolder target,
      View source) {
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.ivParticipantsPhoto = Utils.findRequiredViewAsType(source, R.id.ivParticipantsPhoto, "field 'ivParticipantsPhoto'", CircleImageView.class);
    target.tvParticipantName = Utils.findRequiredViewAsType(source, R.id.tvParticipantName, "field 'tvParticipantName'", TextView.class);
    target.rlParticipants = Utils.findRequiredViewAsType(source, R.id.rlParticipants, "field 'rlParticipants'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
