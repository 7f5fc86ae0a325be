package fr.elnobex.swing.place.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceAddStep1_ViewBinding implements Unbinder {
    /**
     * Sets each of the five fields on target from source by view ID, so every ID must exist in the
     * inflated layout.
     */
    public PlaceAddStep1_ViewBinding(PlaceAddStep1 target, View source) {
        target.tvCategoryShop = Utils.c(source, R.id.tvCategoryShop, "field 'tvCategoryShop'", TextView.class);
        target.tvCategoryHotel = Utils.c(source, R.id.tvCategoryHotel, "field 'tvCategoryHotel'", TextView.class);
        target.tvCategoryRestaurant = Utils.c(source, R.id.tvCategoryRestaurant, "field 'tvCategoryRestaurant'", TextView.class);
        target.tvCategorySauna = Utils.c(source, R.id.tvCategorySauna, "field 'tvCategorySauna'", TextView.class);
        target.tvCategoryClub = Utils.c(source, R.id.tvCategoryClub, "field 'tvCategoryClub'", TextView.class);
    }

    /**
     * Has no body, so the target keeps its view references after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
