/*
 * Fills the six view fields of one AgendaEventsAdapter row holder from the row's view by id: the
 * day header, title, date text, participation label, image and participation container. unbind
 * sets them back to null.
 */
package fr.elnobex.swing.event.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class AgendaEventsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind can be detected.
     */
    private AgendaEventsAdapter.ViewHolder target;

    public AgendaEventsAdapter$ViewHolder_ViewBinding(AgendaEventsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvHeaderDay = Utils.findRequiredViewAsType(source, R.id.tvHeaderDay, "field 'tvHeaderDay'", TextView.class);
        target.tvAgendaEventTitle = Utils.findRequiredViewAsType(source, R.id.tvAgendaEventTitle, "field 'tvAgendaEventTitle'", TextView.class);
        target.tvAgendaEventDateTime = Utils.findRequiredViewAsType(source, R.id.tvAgendaEventDateTime, "field 'tvAgendaEventDateTime'", TextView.class);
        target.tvIParticipate = Utils.findRequiredViewAsType(source, R.id.tvIParticipate, "field 'tvIParticipate'", TextView.class);
        target.ivEventImage = Utils.findRequiredViewAsType(source, R.id.ivEventImage, "field 'ivEventImage'", ImageView.class);
        // The participation container is typed only as ViewGroup, which is enough for changing its
        // visibility.
        target.participatingView = Utils.findRequiredViewAsType(source, R.id.participating_view, "field 'participatingView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        AgendaEventsAdapter.ViewHolder target = this.target;
        // Unbinding twice throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeaderDay = null;
        target.tvAgendaEventTitle = null;
        target.tvAgendaEventDateTime = null;
        target.tvIParticipate = null;
        target.ivEventImage = null;
        target.participatingView = null;
    }
}
