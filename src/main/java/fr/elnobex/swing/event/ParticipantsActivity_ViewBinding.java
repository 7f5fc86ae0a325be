package fr.elnobex.swing.event;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Fills the ButterKnife fields of ParticipantsActivity from the inflated layout.
 */
public class ParticipantsActivity_ViewBinding implements Unbinder {
    public ParticipantsActivity_ViewBinding(ParticipantsActivity target, View source) {
        // Each id must exist in the layout with the given type, or binding throws. The quoted name
        // identifies the field in that error.
        target.rvEventParticipants = Utils.findRequiredViewAsType(source, R.id.rvEventParticipants, "field 'rvEventParticipants'", RecyclerView.class);
        target.participantsProgress = Utils.findRequiredViewAsType(source, R.id.participantsProgress, "field 'participantsProgress'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }
}
