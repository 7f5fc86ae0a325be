/*
 * Fills a schedule row holder's day switch, time panel and start and end labels from the row view,
 * finding each one by id and checking its type. unbind clears all four fields and the target
 * reference.
 */
package fr.elnobex.swing.place.schedule.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceScheduleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PlaceScheduleAdapter.ViewHolder target;

    /**
     * The source is the row view the holder was built from; a row layout lacking any of the four
     * ids fails here rather than on first use.
     */
    public PlaceScheduleAdapter$ViewHolder_ViewBinding(PlaceScheduleAdapter.ViewHolder target, View source) {
        this.target = target;

        target.swDaysStatus = Utils.findRequiredViewAsType(source, R.id.swDaysStatus, "field 'swDaysStatus'", SwitchCompat.class);
        target.rlSubTimeLayout = Utils.findRequiredViewAsType(source, R.id.rlSubTimeLayout, "field 'rlSubTimeLayout'", RelativeLayout.class);
        target.tvDayStartTime = Utils.findRequiredViewAsType(source, R.id.tvDayStartTime, "field 'tvDayStartTime'", TextView.class);
        target.tvDayEndTime = Utils.findRequiredViewAsType(source, R.id.tvDayEndTime, "field 'tvDayEndTime'", TextView.class);

    }

    /**
     * Nulls the bound views. A second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        PlaceScheduleAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swDaysStatus = null;
        target.rlSubTimeLayout = null;
        target.tvDayStartTime = null;
        target.tvDayEndTime = null;
    }
}
