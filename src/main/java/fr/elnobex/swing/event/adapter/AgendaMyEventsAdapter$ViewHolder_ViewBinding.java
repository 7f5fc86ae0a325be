/*
 * Looks up each view of an agenda event row by its resource id in the row's layout and stores it,
 * cast to the named type, in the matching field of AgendaMyEventsAdapter.ViewHolder. All lookups
 * run once in the constructor, so every field is set before the adapter binds data to the holder.
 * Each lookup passes the field's name, which ButterKnife's Utils uses in its error when no view
 * has that id or the view has another type. unbind does nothing, so the fields keep their views.
 */
package fr.elnobex.swing.event.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class AgendaMyEventsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AgendaMyEventsAdapter$ViewHolder_ViewBinding(AgendaMyEventsAdapter.ViewHolder target,
      View source) {
    target.tvAgendaEventTitle = Utils.findRequiredViewAsType(source, R.id.tvAgendaEventTitle, "field 'tvAgendaEventTitle'", TextView.class);
    target.tvAgendaEventAddress = Utils.findRequiredViewAsType(source, R.id.tvAgendaEventAddress, "field 'tvAgendaEventAddress'", TextView.class);
    target.tvAgendaEventDateTime = Utils.findRequiredViewAsType(source, R.id.tvAgendaEventDateTime, "field 'tvAgendaEventDateTime'", TextView.class);
    target.tvAgendaRemove = Utils.findRequiredViewAsType(source, R.id.tvAgendaRemove, "field 'tvAgendaRemove'", TextView.class);
    target.tvAgendaEdit = Utils.findRequiredViewAsType(source, R.id.tvAgendaEdit, "field 'tvAgendaEdit'", TextView.class);
    target.tvAgendaFriendsCount = Utils.findRequiredViewAsType(source, R.id.tvAgendaFriendsCount, "field 'tvAgendaFriendsCount'", TextView.class);
    target.ivEventImage = Utils.findRequiredViewAsType(source, R.id.ivEventImage, "field 'ivEventImage'", ImageView.class);
    // rvParticipants gets a new horizontal layout manager and participant adapter from
    // onBindViewHolder on every bind.
    target.rvParticipants = Utils.findRequiredViewAsType(source, R.id.rvParticipants, "field 'rvParticipants'", RecyclerView.class);
    target.lytParticipant = Utils.findRequiredViewAsType(source, R.id.lytParticipant, "field 'lytParticipant'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
