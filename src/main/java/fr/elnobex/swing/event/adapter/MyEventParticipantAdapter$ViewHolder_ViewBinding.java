/*
 * Finds the five views of an invited-friend cell by resource id in the inflated layout and stores
 * each in its MyEventParticipantAdapter.ViewHolder field as the named type. The adapter uses them
 * to switch a cell between a friend's photo and name and the add button. All of this happens in
 * the constructor, and unbind is empty, so the fields keep their views.
 */
package fr.elnobex.swing.event.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class MyEventParticipantAdapter$ViewHolder_ViewBinding implements Unbinder {
  public MyEventParticipantAdapter$ViewHolder_ViewBinding(MyEventParticipantAdapter.ViewHolder target,
      View source) {
    target.ivEventUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivEventUserPhoto, "field 'ivEventUserPhoto'", CircleImageView.class);
    target.ivEventUserAdd = Utils.findRequiredViewAsType(source, R.id.ivEventUserAdd, "field 'ivEventUserAdd'", CircleImageView.class);
    target.ivEventUserClose = Utils.findRequiredViewAsType(source, R.id.ivEventUserClose, "field 'ivEventUserClose'", ImageView.class);
    target.tvOtherUserName = Utils.findRequiredViewAsType(source, R.id.tvOtherUserName, "field 'tvOtherUserName'", TextView.class);
    target.lytEventUserPhoto = Utils.findRequiredViewAsType(source, R.id.lytEventUserPhoto, "field 'lytEventUserPhoto'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
