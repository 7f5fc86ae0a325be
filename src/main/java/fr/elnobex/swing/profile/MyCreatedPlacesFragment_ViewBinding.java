/*
 * Binder for MyCreatedPlacesFragment: its constructor finds the four annotated views in the
 * inflated fragment view and assigns them, and unbind clears them again. Each lookup throws,
 * naming the quoted field, when the id is missing or its view has another class. Clearing target
 * first makes a second unbind call throw IllegalStateException.
 */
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

    private MyCreatedPlacesFragment target;

    public MyCreatedPlacesFragment_ViewBinding(final MyCreatedPlacesFragment target, View view) {
        this.target = target;


        target.rvPlaces = Utils.findRequiredViewAsType(view, R.id.rvPlaces, "field 'rvPlaces'", RecyclerView.class);
        target.placesProgress = Utils.findRequiredViewAsType(view, R.id.placesProgress, "field 'placesProgress'", ProgressBar.class);
        target.fabAddPlaces = Utils.findRequiredViewAsType(view, R.id.fabAddPlaces, "field 'fabAddPlaces'", FloatingActionButton.class);
        target.placeHolderEmpty = Utils.findRequiredViewAsType(view, R.id.placeHolderEmpty, "field 'placeHolderEmpty'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        MyCreatedPlacesFragment target = this.target;
        // A null target means unbind already ran once; the fragment's fields have already been
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPlaces = null;
        target.placesProgress = null;
        target.fabAddPlaces = null;
        target.placeHolderEmpty = null;
    }
}
