/*
 * Fills the four view fields of a ParticipantsActivity by looking up their ids in a source view,
 * and sets them back to null on unbind. findRequiredViewAsType fails when a required id is not
 * found in the source view.
 */
package fr.elnobex.swing.event;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ParticipantsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings have been cleared.
     */
    private ParticipantsActivity target;

    public ParticipantsActivity_ViewBinding(ParticipantsActivity target, View source) {
        this.target = target;

        target.rvEventParticipants = Utils.findRequiredViewAsType(source, R.id.rvEventParticipants, "field 'rvEventParticipants'", RecyclerView.class);
        target.participantsProgress = Utils.findRequiredViewAsType(source, R.id.participantsProgress, "field 'participantsProgress'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ParticipantsActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvEventParticipants = null;
        target.participantsProgress = null;
        target.toolbar = null;
        target.toolbarTitle = null;
    }
}
