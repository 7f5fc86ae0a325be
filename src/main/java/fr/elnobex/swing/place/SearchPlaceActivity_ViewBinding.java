/*
 * Assigns the activity's three annotated view fields from the inflated layout by id, and unbind
 * clears them again; the ButterKnife.bind call on the activity constructs it.
 */
package fr.elnobex.swing.place;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class SearchPlaceActivity_ViewBinding implements Unbinder {
    private SearchPlaceActivity target;

    public SearchPlaceActivity_ViewBinding(SearchPlaceActivity target, View source) {
        // Kept so unbind knows which activity to clear.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.searchview = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchview'", SearchView.class);
        target.rvSearchPlace = Utils.findRequiredViewAsType(source, R.id.rvSearchPlace, "field 'rvSearchPlace'", RecyclerView.class);
        target.placeHolderSearch = Utils.findRequiredViewAsType(source, R.id.placeHolderSearch, "field 'placeHolderSearch'", LinearLayout.class);
    }

    /**
     * Nulls the three bound views. A second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        SearchPlaceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchview = null;
        target.rvSearchPlace = null;
        target.placeHolderSearch = null;
    }
}
