/*
 * Fills the label, container and icon fields of one AgendaChipAdapter row holder from the row's
 * view by id, and sets them back to null on unbind.
 */
package fr.elnobex.swing.event.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class AgendaChipAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private AgendaChipAdapter.ViewHolder target;

    public AgendaChipAdapter$ViewHolder_ViewBinding(AgendaChipAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvAgendaCategory = Utils.findRequiredViewAsType(source, R.id.tvAgendaCategory, "field 'tvAgendaCategory'", TextView.class);
        target.rlAgendaChip = Utils.findRequiredViewAsType(source, R.id.rlAgendaChip, "field 'rlAgendaChip'", RelativeLayout.class);
        target.ivAgendaCategory = Utils.findRequiredViewAsType(source, R.id.ivAgendaCategory, "field 'ivAgendaCategory'", ImageView.class);
    }

    @Override
    public void unbind() {
        AgendaChipAdapter.ViewHolder target = this.target;
        // A second unbind throws an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAgendaCategory = null;
        target.rlAgendaChip = null;
        target.ivAgendaCategory = null;
    }
}
