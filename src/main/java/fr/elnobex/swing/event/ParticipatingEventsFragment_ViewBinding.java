/*
 * Fills the recycler view, progress bar and empty placeholder fields of a
 * ParticipatingEventsFragment from a source view by id, and sets them back to null on unbind.
 */
package fr.elnobex.swing.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class ParticipatingEventsFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null afterwards marks the bindings as cleared.
     */
    private ParticipatingEventsFragment target;

    public ParticipatingEventsFragment_ViewBinding(ParticipatingEventsFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.participating_events_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.placeHolderEmpty = Utils.findRequiredViewAsType(source, R.id.placeHolderEmpty, "field 'placeHolderEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ParticipatingEventsFragment target = this.target;
        // Unbinding twice throws instead of clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
        target.placeHolderEmpty = null;
    }
}
