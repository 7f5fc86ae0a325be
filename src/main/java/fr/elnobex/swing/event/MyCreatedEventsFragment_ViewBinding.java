/*
 * Binds the list, progress bar and empty placeholder of a MyCreatedEventsFragment view to the
 * fragment's fields by id and type. unbind sets those fields back to null.
 */
package fr.elnobex.swing.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class MyCreatedEventsFragment_ViewBinding implements Unbinder {
    private MyCreatedEventsFragment target;


    public MyCreatedEventsFragment_ViewBinding(MyCreatedEventsFragment target, View source) {
        this.target = target;

        target.rvEvents = Utils.findRequiredViewAsType(source, R.id.rvEvents, "field 'rvEvents'",
                RecyclerView.class);
        target.eventProgress = Utils.findRequiredViewAsType(source, R.id.eventProgress, "field 'eventProgress'",
                ProgressBar.class);
        target.placeHolderEmpty = Utils.findRequiredViewAsType(source, R.id.placeHolderEmpty, "field 'placeHolderEmpty'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyCreatedEventsFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvEvents = null;
        target.eventProgress = null;
        target.placeHolderEmpty = null;
    }
}
