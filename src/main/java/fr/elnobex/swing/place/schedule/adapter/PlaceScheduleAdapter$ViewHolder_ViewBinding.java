package fr.elnobex.swing.place.schedule.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceScheduleAdapter$ViewHolder_ViewBinding implements Unbinder {
    public PlaceScheduleAdapter$ViewHolder_ViewBinding(PlaceScheduleAdapter.ViewHolder target, View source) {

        target.swDaysStatus = Utils.c(source, R.id.swDaysStatus, "field 'swDaysStatus'", SwitchCompat.class);
        target.rlSubTimeLayout = Utils.c(source, R.id.rlSubTimeLayout, "field 'rlSubTimeLayout'", RelativeLayout.class);
        target.tvDayStartTime = Utils.c(source, R.id.tvDayStartTime, "field 'tvDayStartTime'", TextView.class);
        target.tvDayEndTime = Utils.c(source, R.id.tvDayEndTime, "field 'tvDayEndTime'", TextView.class);

    }

}
