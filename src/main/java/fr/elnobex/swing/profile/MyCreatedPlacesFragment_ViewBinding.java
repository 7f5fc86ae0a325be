package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.elnobex.swing.R;

public class MyCreatedPlacesFragment_ViewBinding implements Unbinder {

    public MyCreatedPlacesFragment_ViewBinding(final MyCreatedPlacesFragment target, View view) {

        target.rvPlaces = Utils.c(view, R.id.rvPlaces, "field 'rvPlaces'", RecyclerView.class);
        target.placesProgress = Utils.c(view, R.id.placesProgress, "field 'placesProgress'", ProgressBar.class);
        target.fabAddPlaces = Utils.c(view, R.id.fabAddPlaces, "field 'fabAddPlaces'", FloatingActionButton.class);
        target.placeHolderEmpty = Utils.c(view, R.id.placeHolderEmpty, "field 'placeHolderEmpty'", LinearLayout.class);

    }


}
