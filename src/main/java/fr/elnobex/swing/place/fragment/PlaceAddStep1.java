/*
 * Fragment that declares five category TextViews, which PlaceAddStep1_ViewBinding fills from the
 * inflated view by resource id and nulls again on unbind.
 */
package fr.elnobex.swing.place.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import fr.elnobex.swing.R;

public class PlaceAddStep1 extends Fragment implements View.OnClickListener{

    /**
     * Fields are left package-private because the binding class assigns them directly.
     */
    @BindView(R.id.tvCategoryShop)
    TextView tvCategoryShop;
    @BindView(R.id.tvCategoryHotel)
    TextView tvCategoryHotel;
    @BindView(R.id.tvCategoryRestaurant)
    TextView tvCategoryRestaurant;
    @BindView(R.id.tvCategorySauna)
    TextView tvCategorySauna;
    @BindView(R.id.tvCategoryClub)
    TextView tvCategoryClub;

    @Override
    public void onClick(View v) {

    }
}
