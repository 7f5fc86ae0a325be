/*
 * Fills a PlaceScheduleTime's toolbar, title and list fields from a view tree, finding each one by
 * id and checking its type. unbind later clears those fields and drops the target reference, so
 * the screen's views are no longer held.
 */
package fr.elnobex.swing.place.schedule;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceScheduleTime_ViewBinding implements Unbinder {
    private PlaceScheduleTime target;

    public PlaceScheduleTime_ViewBinding(PlaceScheduleTime target, View source) {
        // Each lookup reads the source tree, so the target's layout must already be inflated when
        // this constructor runs.
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.rvPlaceSchedule = Utils.findRequiredViewAsType(source, R.id.rvPlaceSchedule, "field 'rvPlaceSchedule'", RecyclerView.class);

    }

    /**
     * Nulls the bound views. A second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        PlaceScheduleTime target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.rvPlaceSchedule = null;
    }
}
