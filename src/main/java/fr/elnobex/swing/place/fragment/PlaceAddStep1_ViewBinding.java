/*
 * Binder for PlaceAddStep1: the constructor looks up each of the five category labels in the
 * source view and writes it into the fragment's field, and unbind detaches the fragment and clears
 * those same fields.
 */
package fr.elnobex.swing.place.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceAddStep1_ViewBinding implements Unbinder {
    private PlaceAddStep1 target;

    public PlaceAddStep1_ViewBinding(PlaceAddStep1 target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is not a TextView; the quoted text
        // names the field in that error.
        target.tvCategoryShop = Utils.findRequiredViewAsType(source, R.id.tvCategoryShop, "field 'tvCategoryShop'", TextView.class);
        target.tvCategoryHotel = Utils.findRequiredViewAsType(source, R.id.tvCategoryHotel, "field 'tvCategoryHotel'", TextView.class);
        target.tvCategoryRestaurant = Utils.findRequiredViewAsType(source, R.id.tvCategoryRestaurant, "field 'tvCategoryRestaurant'", TextView.class);
        target.tvCategorySauna = Utils.findRequiredViewAsType(source, R.id.tvCategorySauna, "field 'tvCategorySauna'", TextView.class);
        target.tvCategoryClub = Utils.findRequiredViewAsType(source, R.id.tvCategoryClub, "field 'tvCategoryClub'", TextView.class);
    }

    /**
     * Nulls the five labels. A second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        PlaceAddStep1 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so any later call meets the null
        // check.
        this.target = null;

        target.tvCategoryShop = null;
        target.tvCategoryHotel = null;
        target.tvCategoryRestaurant = null;
        target.tvCategorySauna = null;
        target.tvCategoryClub = null;
    }
}
