package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Fills the view fields of a MyPlacesEditActivity from an inflated view tree, one field per layout
 * id. Each description string names the field it sets, so renaming a field or an id means editing
 * both the id argument and the string.
 */
public class MyPlacesEditActivity_ViewBinding implements Unbinder {
  public MyPlacesEditActivity_ViewBinding(MyPlacesEditActivity target, View source) {
    target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.c(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rvPlacesPhoto = Utils.c(source, R.id.rvPlacesPhoto, "field 'rvPlacesPhoto'", RecyclerView.class);
    // The id and the field both keep the spelling rvPlacesOpeneingHours, and the layout must use
    // that exact id.
    target.rvPlacesOpeneingHours = Utils.c(source, R.id.rvPlacesOpeneingHours, "field 'rvPlacesOpeneingHours'", RecyclerView.class);
    target.etEventEditPlaceName = Utils.c(source, R.id.etEventEditPlaceName, "field 'etEventEditPlaceName'", EditText.class);
    target.etEventEditPlaceType = Utils.c(source, R.id.etEventEditPlaceType, "field 'etEventEditPlaceType'", EditText.class);
    target.etEventEditPlaceAddress = Utils.c(source, R.id.etEventEditPlaceAddress, "field 'etEventEditPlaceAddress'", EditText.class);
    target.etEventEditPlaceAddress2 = Utils.c(source, R.id.etEventEditPlaceAddress2, "field 'etEventEditPlaceAddress2'", EditText.class);
    target.etEventEditPlacePhone = Utils.c(source, R.id.etEventEditPlacePhone, "field 'etEventEditPlacePhone'", EditText.class);
    target.etEventEditPlaceDescription = Utils.c(source, R.id.etEventEditPlaceDescription, "field 'etEventEditPlaceDescription'", EditText.class);
    target.etEventEditName = Utils.c(source, R.id.etEventEditName, "field 'etEventEditName'", EditText.class);
    target.etEventEditAddress = Utils.c(source, R.id.etEventEditAddress, "field 'etEventEditAddress'", EditText.class);
    target.etEventEditPhone = Utils.c(source, R.id.etEventEditPhone, "field 'etEventEditPhone'", EditText.class);
    target.etEventEditEmail = Utils.c(source, R.id.etEventEditEmail, "field 'etEventEditEmail'", EditText.class);
    target.tvEventEditCancel = Utils.c(source, R.id.tvEventEditCancel, "field 'tvEventEditCancel'", TextView.class);
    target.tvEventEditSubmit = Utils.c(source, R.id.tvEventEditSubmit, "field 'tvEventEditSubmit'", TextView.class);
    target.tvAddOpeningTime = Utils.c(source, R.id.tvAddOpeningTime, "field 'tvAddOpeningTime'", TextView.class);
    target.placesEditProgress = Utils.c(source, R.id.placesEditProgress, "field 'placesEditProgress'", ProgressBar.class);
    // Each of the five place types (Shop, Hotel, Restaurant, Club, Sauna) binds a LinearLayout, an
    // ImageView and a TextView under parallel ids. A new type therefore needs all three ids in the
    // layout and three matching fields.
    target.lytEditPlaceTypeShop = Utils.c(source, R.id.lytEditPlaceTypeShop, "field 'lytEditPlaceTypeShop'", LinearLayout.class);
    target.lytEditPlaceTypeHotel = Utils.c(source, R.id.lytEditPlaceTypeHotel, "field 'lytEditPlaceTypeHotel'", LinearLayout.class);
    target.lytEditPlaceTypeRestaurant = Utils.c(source, R.id.lytEditPlaceTypeRestaurant, "field 'lytEditPlaceTypeRestaurant'", LinearLayout.class);
    target.lytEditPlaceTypeClub = Utils.c(source, R.id.lytEditPlaceTypeClub, "field 'lytEditPlaceTypeClub'", LinearLayout.class);
    target.lytEditPlaceTypeSauna = Utils.c(source, R.id.lytEditPlaceTypeSauna, "field 'lytEditPlaceTypeSauna'", LinearLayout.class);
    target.ivEditPlaceTypeShop = Utils.c(source, R.id.ivEditPlaceTypeShop, "field 'ivEditPlaceTypeShop'", ImageView.class);
    target.ivEditPlaceTypeHotel = Utils.c(source, R.id.ivEditPlaceTypeHotel, "field 'ivEditPlaceTypeHotel'", ImageView.class);
    target.ivEditPlaceTypeRestaurant = Utils.c(source, R.id.ivEditPlaceTypeRestaurant, "field 'ivEditPlaceTypeRestaurant'", ImageView.class);
    target.ivEditPlaceTypeClub = Utils.c(source, R.id.ivEditPlaceTypeClub, "field 'ivEditPlaceTypeClub'", ImageView.class);
    target.ivEditPlaceTypeSauna = Utils.c(source, R.id.ivEditPlaceTypeSauna, "field 'ivEditPlaceTypeSauna'", ImageView.class);
    target.tvEditPlaceTypeShop = Utils.c(source, R.id.tvEditPlaceTypeShop, "field 'tvEditPlaceTypeShop'", TextView.class);
    target.tvEditPlaceTypeHotel = Utils.c(source, R.id.tvEditPlaceTypeHotel, "field 'tvEditPlaceTypeHotel'", TextView.class);
    target.tvEditPlaceTypeRestaurant = Utils.c(source, R.id.tvEditPlaceTypeRestaurant, "field 'tvEditPlaceTypeRestaurant'", TextView.class);
    target.tvEditPlaceTypeClub = Utils.c(source, R.id.tvEditPlaceTypeClub, "field 'tvEditPlaceTypeClub'", TextView.class);
    target.tvEditPlaceTypeSauna = Utils.c(source, R.id.tvEditPlaceTypeSauna, "field 'tvEditPlaceTypeSauna'", TextView.class);
  }

  /**
   * Nothing is released here, so the bound fields keep their view references after unbind() is
   * called.
   */
  @Override
  public void unbind() {
  }
}
