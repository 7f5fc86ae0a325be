package fr.elnobex.swing.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class MyCreatedEventsFragment_ViewBinding implements Unbinder {

    public MyCreatedEventsFragment_ViewBinding(MyCreatedEventsFragment target, View source) {
        target.rvEvents = Utils.c(source, R.id.rvEvents, "field 'rvEvents'",
                RecyclerView.class);
        target.eventProgress = Utils.c(source, R.id.eventProgress, "field 'eventProgress'",
                ProgressBar.class);
        target.placeHolderEmpty = Utils.c(source, R.id.placeHolderEmpty, "field 'placeHolderEmpty'",
                LinearLayout.class);
    }

}
