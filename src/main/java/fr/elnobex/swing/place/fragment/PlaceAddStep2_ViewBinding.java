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
    /**
     * Fills all twenty bound fields of target from source by view ID. Each ID must exist in
     * fragment_place_add_step2 with the listed view type, or the fragment cannot be bound.
     */
    public PlaceAddStep2_ViewBinding(PlaceAddStep2 target, View source) {
        target.llAddOpeningTime = Utils.c(source, R.id.llAddOpeningTime, "field 'llAddOpeningTime'", LinearLayout.class);
        target.lytAddPlaceTypeShop = Utils.c(source, R.id.lytAddPlaceTypeShop, "field 'lytAddPlaceTypeShop'", LinearLayout.class);
        target.lytAddPlaceTypeHotel = Utils.c(source, R.id.lytAddPlaceTypeHotel, "field 'lytAddPlaceTypeHotel'", LinearLayout.class);
        target.lytAddPlaceTypeRestaurant = Utils.c(source, R.id.lytAddPlaceTypeRestaurant, "field 'lytAddPlaceTypeRestaurant'", LinearLayout.class);
        target.lytAddPlaceTypeClub = Utils.c(source, R.id.lytAddPlaceTypeClub, "field 'lytAddPlaceTypeClub'", LinearLayout.class);
        target.lytAddPlaceTypeSauna = Utils.c(source, R.id.lytAddPlaceTypeSauna, "field 'lytAddPlaceTypeSauna'", LinearLayout.class);
        target.ivPlaceImage = Utils.c(source, R.id.ivPlaceImage, "field 'ivPlaceImage'", ImageView.class);
        target.ivAddPlaceTypeShop = Utils.c(source, R.id.ivAddPlaceTypeShop, "field 'ivAddPlaceTypeShop'", ImageView.class);
        target.ivAddPlaceTypeHotel = Utils.c(source, R.id.ivAddPlaceTypeHotel, "field 'ivAddPlaceTypeHotel'", ImageView.class);
        target.ivAddPlaceTypeRestaurant = Utils.c(source, R.id.ivAddPlaceTypeRestaurant, "field 'ivAddPlaceTypeRestaurant'", ImageView.class);
        target.ivAddPlaceTypeClub = Utils.c(source, R.id.ivAddPlaceTypeClub, "field 'ivAddPlaceTypeClub'", ImageView.class);
        target.ivAddPlaceTypeSauna = Utils.c(source, R.id.ivAddPlaceTypeSauna, "field 'ivAddPlaceTypeSauna'", ImageView.class);
        // Both tvAddOpeningTime and llAddOpeningTime are bound because a click on either opens the
        // schedule screen.
        target.tvAddOpeningTime = Utils.c(source, R.id.tvAddOpeningTime, "field 'tvAddOpeningTime'", TextView.class);
        target.edPlaceName = Utils.c(source, R.id.edPlaceName, "field 'edPlaceName'", EditText.class);
        target.edPlaceAddress = Utils.c(source, R.id.edPlaceAddress, "field 'edPlaceAddress'", EditText.class);
        target.edPlaceCity = Utils.c(source, R.id.edPlaceCity, "field 'edPlaceCity'", EditText.class);
        // edPlaceNo is the phone field: savePlace stores its trimmed text as the place phone.
        target.edPlaceNo = Utils.c(source, R.id.edPlaceNo, "field 'edPlaceNo'", EditText.class);
        target.edPlaceZipCode = Utils.c(source, R.id.edPlaceZipCode, "field 'edPlaceZipCode'", EditText.class);
        target.edPlaceEmail = Utils.c(source, R.id.edPlaceEmail, "field 'edPlaceEmail'", EditText.class);
        target.rlAddUserPhoto = Utils.c(source, R.id.rlAddUserPhoto, "field 'rlAddUserPhoto'", RelativeLayout.class);
    }

    /**
     * Has no body, so the fragment keeps its view references after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
