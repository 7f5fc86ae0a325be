/*
 * Binds sixteen views from a ProfileEditActivity layout onto the activity's fields, throwing at
 * once if any required id is missing or its view has the wrong class.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * All lookups run in the constructor, so the fields are usable as soon as the binding object
 * exists, before any other activity code touches them.
 */
public class ProfileEditActivity_ViewBinding implements Unbinder {
  public ProfileEditActivity_ViewBinding(ProfileEditActivity target, View source) {
    target.rvProfilePhotos = Utils.findRequiredViewAsType(source, R.id.rvProfilePhotos, "field 'rvProfilePhotos'", RecyclerView.class);
    target.rvCityChipLayout = Utils.findRequiredViewAsType(source, R.id.rvCityChipLayout, "field 'rvCityChipLayout'", RecyclerView.class);
    target.rvInterestLayout = Utils.findRequiredViewAsType(source, R.id.rvInterestLayout, "field 'rvInterestLayout'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // The field and id names differ here: birthdateField takes the view with id tvDob, and
    // birthdateCoupleFieldSecond takes the one with id tvDob2.
    target.birthdateField = Utils.findRequiredViewAsType(source, R.id.tvDob, "field 'birthdateField'", TextView.class);
    target.birthdateCoupleFieldSecond = Utils.findRequiredViewAsType(source, R.id.tvDob2, "field 'birthdateCoupleFieldSecond'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
    target.tvAddCity = Utils.findRequiredViewAsType(source, R.id.tvAddCity, "field 'tvAddCity'", TextView.class);
    target.tvValider = Utils.findRequiredViewAsType(source, R.id.tvValider, "field 'tvValider'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinnerGender, "field 'spinnerGender'", Spinner.class);
    // This is a plain View lookup with no type check, so a widget of any class with this id is
    // accepted.
    target.spinnerGenderView = Utils.findRequiredView(source, R.id.spinnerGenderView, "field 'spinnerGenderView'");
    // The field is typed as EditText, so the layout view with this id must be an EditText or a
    // subclass; a plain TextView would fail the type check.
    target.spokenLanguagesField = Utils.findRequiredViewAsType(source, R.id.spoken_languages_field, "field 'spokenLanguagesField'", EditText.class);
    target.certifyMyProfileButton = Utils.findRequiredViewAsType(source, R.id.certify_my_profile_button, "field 'certifyMyProfileButton'", TextView.class);
  }

  /**
   * Nothing is released here; the bound fields keep their view references after unbind is called.
   */
  @Override
  public void unbind() {
  }
}
