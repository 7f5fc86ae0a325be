/*
 * Binder for MyFavoritePlacesFragment: its constructor finds the RecyclerView, progress bar and
 * placeholder in the given view and assigns them, and unbind nulls them. A missing id or a wrong
 * view class makes the lookup throw with the quoted field name. Only the first unbind call
 * succeeds.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class MyFavoritePlacesFragment_ViewBinding implements Unbinder {

    private MyFavoritePlacesFragment target;

    public MyFavoritePlacesFragment_ViewBinding(final MyFavoritePlacesFragment target, View view) {
        this.target = target;


        target.favoritePlacesRecyclerview = Utils.findRequiredViewAsType(view, R.id.favorite_places_recyclerview, "field 'favoritePlacesRecyclerview'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.placeHolderEmpty = Utils.findRequiredViewAsType(view, R.id.placeHolderEmpty, "field 'placeHolderEmpty'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        MyFavoritePlacesFragment target = this.target;
        // Throws when unbind is called again after target was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.favoritePlacesRecyclerview = null;
        target.progressBar = null;
        target.placeHolderEmpty = null;
    }
}
