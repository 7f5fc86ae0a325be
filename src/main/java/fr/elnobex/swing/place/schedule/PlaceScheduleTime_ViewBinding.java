package fr.elnobex.swing.place.schedule;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceScheduleTime_ViewBinding implements Unbinder {
    public PlaceScheduleTime_ViewBinding(PlaceScheduleTime target, View source) {

        target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.c(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.rvPlaceSchedule = Utils.c(source, R.id.rvPlaceSchedule, "field 'rvPlaceSchedule'", RecyclerView.class);

    }

}
