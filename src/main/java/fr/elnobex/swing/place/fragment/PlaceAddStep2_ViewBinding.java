/*
 * Binder for PlaceAddStep2: the constructor resolves each of the twenty form views in the source
 * view by resource id and stores it in the fragment's matching package-private field. unbind
 * detaches the fragment and nulls each of those fields. PlaceAddStep2 calls ButterKnife.bind with
 * its root view on every onCreateView, so a new binder reassigns the fields each time. Click
 * listeners and text prefill are not set here; initViews applies them afterwards using these
 * fields.
 */
package fr.elnobex.swing.place.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceAddStep2_ViewBinding implements Unbinder {
    private PlaceAddStep2 target;

    /**
     * Lookups run in field-declaration order. The first absent id or wrong view type throws,
     * leaving the remaining fields unassigned.
     */
    public PlaceAddStep2_ViewBinding(PlaceAddStep2 target, View source) {
        this.target = target;

        // The source view must hold every id below with a matching type. The tiles here are the
        // ones onClick tells apart by id.
        target.llAddOpeningTime = Utils.findRequiredViewAsType(source, R.id.llAddOpeningTime, "field 'llAddOpeningTime'", LinearLayout.class);
        target.lytAddPlaceTypeShop = Utils.findRequiredViewAsType(source, R.id.lytAddPlaceTypeShop, "field 'lytAddPlaceTypeShop'", LinearLayout.class);
        target.lytAddPlaceTypeHotel = Utils.findRequiredViewAsType(source, R.id.lytAddPlaceTypeHotel, "field 'lytAddPlaceTypeHotel'", LinearLayout.class);
        target.lytAddPlaceTypeRestaurant = Utils.findRequiredViewAsType(source, R.id.lytAddPlaceTypeRestaurant, "field 'lytAddPlaceTypeRestaurant'", LinearLayout.class);
        target.lytAddPlaceTypeClub = Utils.findRequiredViewAsType(source, R.id.lytAddPlaceTypeClub, "field 'lytAddPlaceTypeClub'", LinearLayout.class);
        target.lytAddPlaceTypeSauna = Utils.findRequiredViewAsType(source, R.id.lytAddPlaceTypeSauna, "field 'lytAddPlaceTypeSauna'", LinearLayout.class);
        // The preview image that onActivityResult fills with the cropped Uri.
        target.ivPlaceImage = Utils.findRequiredViewAsType(source, R.id.ivPlaceImage, "field 'ivPlaceImage'", ImageView.class);
        target.ivAddPlaceTypeShop = Utils.findRequiredViewAsType(source, R.id.ivAddPlaceTypeShop, "field 'ivAddPlaceTypeShop'", ImageView.class);
        target.ivAddPlaceTypeHotel = Utils.findRequiredViewAsType(source, R.id.ivAddPlaceTypeHotel, "field 'ivAddPlaceTypeHotel'", ImageView.class);
        target.ivAddPlaceTypeRestaurant = Utils.findRequiredViewAsType(source, R.id.ivAddPlaceTypeRestaurant, "field 'ivAddPlaceTypeRestaurant'", ImageView.class);
        target.ivAddPlaceTypeClub = Utils.findRequiredViewAsType(source, R.id.ivAddPlaceTypeClub, "field 'ivAddPlaceTypeClub'", ImageView.class);
        target.ivAddPlaceTypeSauna = Utils.findRequiredViewAsType(source, R.id.ivAddPlaceTypeSauna, "field 'ivAddPlaceTypeSauna'", ImageView.class);
        target.tvAddOpeningTime = Utils.findRequiredViewAsType(source, R.id.tvAddOpeningTime, "field 'tvAddOpeningTime'", TextView.class);
        // The six form fields read by validateForm and savePlace.
        target.edPlaceName = Utils.findRequiredViewAsType(source, R.id.edPlaceName, "field 'edPlaceName'", EditText.class);
        target.edPlaceAddress = Utils.findRequiredViewAsType(source, R.id.edPlaceAddress, "field 'edPlaceAddress'", EditText.class);
        target.edPlaceCity = Utils.findRequiredViewAsType(source, R.id.edPlaceCity, "field 'edPlaceCity'", EditText.class);
        target.edPlaceNo = Utils.findRequiredViewAsType(source, R.id.edPlaceNo, "field 'edPlaceNo'", EditText.class);
        target.edPlaceZipCode = Utils.findRequiredViewAsType(source, R.id.edPlaceZipCode, "field 'edPlaceZipCode'", EditText.class);
        target.edPlaceEmail = Utils.findRequiredViewAsType(source, R.id.edPlaceEmail, "field 'edPlaceEmail'", EditText.class);
        // The tile whose click triggers the storage permission check and the cropper.
        target.rlAddUserPhoto = Utils.findRequiredViewAsType(source, R.id.rlAddUserPhoto, "field 'rlAddUserPhoto'", RelativeLayout.class);
    }

    /**
     * Nulls all bound fields. A second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        PlaceAddStep2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first means a repeated call fails the null check instead of clearing
        // the fields twice.
        this.target = null;

        // Only view fields are cleared; rootView and form state such as placeTypes stay on the
        // fragment.
        target.llAddOpeningTime = null;
        target.lytAddPlaceTypeShop = null;
        target.lytAddPlaceTypeHotel = null;
        target.lytAddPlaceTypeRestaurant = null;
        target.lytAddPlaceTypeClub = null;
        target.lytAddPlaceTypeSauna = null;
        target.ivPlaceImage = null;
        target.ivAddPlaceTypeShop = null;
        target.ivAddPlaceTypeHotel = null;
        target.ivAddPlaceTypeRestaurant = null;
        target.ivAddPlaceTypeClub = null;
        target.ivAddPlaceTypeSauna = null;
        target.tvAddOpeningTime = null;
        target.edPlaceName = null;
        target.edPlaceAddress = null;
        target.edPlaceCity = null;
        target.edPlaceNo = null;
        target.edPlaceZipCode = null;
        target.edPlaceEmail = null;
        target.rlAddUserPhoto = null;
    }
}
