/*
 * Binds MainActivity's views when constructed: the parent binding runs first, then the search view
 * and filter icon are looked up under the given root view.
 */
package fr.elnobex.swing.home;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class MainActivity_ViewBinding extends HomeActivity_ViewBinding {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);
        this.target = target;

        // Lookup throws when the id is missing or the view is of another class. The quoted field
        // name appears in that error.
        target.homeSearchview = Utils.findRequiredViewAsType(source, R.id.home_searchview,
                "field 'homeSearchview'", SearchView.class);
        target.icn_filters = Utils.findRequiredViewAsType(source, R.id.icn_filters,
                "field 'icn_filters'", ImageView.class);
    }

    /**
     * Nulls the search view and filter icon, then the parent's bar. A second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeSearchview = null;
        target.icn_filters = null;

        super.unbind();
    }
}
