/*
 * Finds each view the place-editing screen uses inside an already inflated view tree and stores it
 * straight into the matching field of MyPlacesEditActivity, so the activity can use those fields
 * without lookups of its own. All the work happens in the constructor, which needs the activity
 * and the root that holds its layout. unbind keeps nothing and clears nothing.
 */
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

public class MyPlacesEditActivity_ViewBinding implements Unbinder {
  /**
   * Lookups run top to bottom, and Utils.findRequiredViewAsType throws as soon as an id is missing
   * from source or its view is not of the requested class. So one missing view stops the
   * constructor, with earlier fields already set and every later one left unassigned.
   */
  public MyPlacesEditActivity_ViewBinding(MyPlacesEditActivity target, View source) {
    // The quoted field name is used only in the exception message, where it names the field to
    // check when the layout lacks this id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Both lists are bound as plain RecyclerViews; attaching layout managers and adapters is left
    // to the activity.
    target.rvPlacesPhoto = Utils.findRequiredViewAsType(source, R.id.rvPlacesPhoto, "field 'rvPlacesPhoto'", RecyclerView.class);
    target.rvPlacesOpeneingHours = Utils.findRequiredViewAsType(source, R.id.rvPlacesOpeneingHours, "field 'rvPlacesOpeneingHours'", RecyclerView.class);
    // Six fields from here hold the place itself, including a second address line, and the four
    // after them hold the event-prefixed name, address, phone and email; all ten are EditTexts so
    // their text can be read and filled.
    target.etEventEditPlaceName = Utils.findRequiredViewAsType(source, R.id.etEventEditPlaceName, "field 'etEventEditPlaceName'", EditText.class);
    target.etEventEditPlaceType = Utils.findRequiredViewAsType(source, R.id.etEventEditPlaceType, "field 'etEventEditPlaceType'", EditText.class);
    target.etEventEditPlaceAddress = Utils.findRequiredViewAsType(source, R.id.etEventEditPlaceAddress, "field 'etEventEditPlaceAddress'", EditText.class);
    target.etEventEditPlaceAddress2 = Utils.findRequiredViewAsType(source, R.id.etEventEditPlaceAddress2, "field 'etEventEditPlaceAddress2'", EditText.class);
    target.etEventEditPlacePhone = Utils.findRequiredViewAsType(source, R.id.etEventEditPlacePhone, "field 'etEventEditPlacePhone'", EditText.class);
    target.etEventEditPlaceDescription = Utils.findRequiredViewAsType(source, R.id.etEventEditPlaceDescription, "field 'etEventEditPlaceDescription'", EditText.class);
    target.etEventEditName = Utils.findRequiredViewAsType(source, R.id.etEventEditName, "field 'etEventEditName'", EditText.class);
    target.etEventEditAddress = Utils.findRequiredViewAsType(source, R.id.etEventEditAddress, "field 'etEventEditAddress'", EditText.class);
    target.etEventEditPhone = Utils.findRequiredViewAsType(source, R.id.etEventEditPhone, "field 'etEventEditPhone'", EditText.class);
    target.etEventEditEmail = Utils.findRequiredViewAsType(source, R.id.etEventEditEmail, "field 'etEventEditEmail'", EditText.class);
    // Cancel, submit and add-opening-time are bound as TextViews, so any click handling they have
    // comes from the activity, not from this binding.
    target.tvEventEditCancel = Utils.findRequiredViewAsType(source, R.id.tvEventEditCancel, "field 'tvEventEditCancel'", TextView.class);
    target.tvEventEditSubmit = Utils.findRequiredViewAsType(source, R.id.tvEventEditSubmit, "field 'tvEventEditSubmit'", TextView.class);
    target.tvAddOpeningTime = Utils.findRequiredViewAsType(source, R.id.tvAddOpeningTime, "field 'tvAddOpeningTime'", TextView.class);
    target.placesEditProgress = Utils.findRequiredViewAsType(source, R.id.placesEditProgress, "field 'placesEditProgress'", ProgressBar.class);
    // Each of the five place types (shop, hotel, restaurant, club, sauna) has a container here and
    // an icon and a label bound below. All three groups list the types in the same order, so one
    // type's three views share a suffix.
    target.lytEditPlaceTypeShop = Utils.findRequiredViewAsType(source, R.id.lytEditPlaceTypeShop, "field 'lytEditPlaceTypeShop'", LinearLayout.class);
    target.lytEditPlaceTypeHotel = Utils.findRequiredViewAsType(source, R.id.lytEditPlaceTypeHotel, "field 'lytEditPlaceTypeHotel'", LinearLayout.class);
    target.lytEditPlaceTypeRestaurant = Utils.findRequiredViewAsType(source, R.id.lytEditPlaceTypeRestaurant, "field 'lytEditPlaceTypeRestaurant'", LinearLayout.class);
    target.lytEditPlaceTypeClub = Utils.findRequiredViewAsType(source, R.id.lytEditPlaceTypeClub, "field 'lytEditPlaceTypeClub'", LinearLayout.class);
    target.lytEditPlaceTypeSauna = Utils.findRequiredViewAsType(source, R.id.lytEditPlaceTypeSauna, "field 'lytEditPlaceTypeSauna'", LinearLayout.class);
    target.ivEditPlaceTypeShop = Utils.findRequiredViewAsType(source, R.id.ivEditPlaceTypeShop, "field 'ivEditPlaceTypeShop'", ImageView.class);
    target.ivEditPlaceTypeHotel = Utils.findRequiredViewAsType(source, R.id.ivEditPlaceTypeHotel, "field 'ivEditPlaceTypeHotel'", ImageView.class);
    target.ivEditPlaceTypeRestaurant = Utils.findRequiredViewAsType(source, R.id.ivEditPlaceTypeRestaurant, "field 'ivEditPlaceTypeRestaurant'", ImageView.class);
    target.ivEditPlaceTypeClub = Utils.findRequiredViewAsType(source, R.id.ivEditPlaceTypeClub, "field 'ivEditPlaceTypeClub'", ImageView.class);
    target.ivEditPlaceTypeSauna = Utils.findRequiredViewAsType(source, R.id.ivEditPlaceTypeSauna, "field 'ivEditPlaceTypeSauna'", ImageView.class);
    target.tvEditPlaceTypeShop = Utils.findRequiredViewAsType(source, R.id.tvEditPlaceTypeShop, "field 'tvEditPlaceTypeShop'", TextView.class);
    target.tvEditPlaceTypeHotel = Utils.findRequiredViewAsType(source, R.id.tvEditPlaceTypeHotel, "field 'tvEditPlaceTypeHotel'", TextView.class);
    target.tvEditPlaceTypeRestaurant = Utils.findRequiredViewAsType(source, R.id.tvEditPlaceTypeRestaurant, "field 'tvEditPlaceTypeRestaurant'", TextView.class);
    target.tvEditPlaceTypeClub = Utils.findRequiredViewAsType(source, R.id.tvEditPlaceTypeClub, "field 'tvEditPlaceTypeClub'", TextView.class);
    target.tvEditPlaceTypeSauna = Utils.findRequiredViewAsType(source, R.id.tvEditPlaceTypeSauna, "field 'tvEditPlaceTypeSauna'", TextView.class);
  }

  /**
   * The constructor keeps no reference to target, so there is nothing to release here, and the
   * activity's fields still point at their views after this returns.
   */
  @Override
  public void unbind() {
  }
}
