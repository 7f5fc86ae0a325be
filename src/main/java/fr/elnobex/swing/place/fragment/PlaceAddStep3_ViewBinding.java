/*
 * Connects PlaceAddStep3's @BindView fields to views in its layout, and clears them again on
 * request. ButterKnife.bind in onCreateView constructs it with the fragment and its root view. The
 * constructor looks up each id under that view and casts the result to the field's type, and
 * unbind sets the same seven fields back to null.
 */
package fr.elnobex.swing.place.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceAddStep3_ViewBinding implements Unbinder {
  private PlaceAddStep3 target;

  public PlaceAddStep3_ViewBinding(PlaceAddStep3 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.tvPlaceAdd = Utils.findRequiredViewAsType(source, R.id.tvPlaceAdd, "field 'tvPlaceAdd'", TextView.class);
    target.generalConditionsLabel = Utils.findRequiredViewAsType(source, R.id.see_general_conditions_label, "field 'generalConditionsLabel'", TextView.class);
    target.generalConditionsCheck = Utils.findRequiredViewAsType(source, R.id.general_conditions_check, "field 'generalConditionsCheck'", ImageView.class);
    target.edOwnerName = Utils.findRequiredViewAsType(source, R.id.edOwnerName, "field 'edOwnerName'", EditText.class);
    target.edOwnerAddress = Utils.findRequiredViewAsType(source, R.id.edOwnerAddress, "field 'edOwnerAddress'", EditText.class);
    target.edOwnerPhoneNo = Utils.findRequiredViewAsType(source, R.id.edOwnerPhoneNo, "field 'edOwnerPhoneNo'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceAddStep3 target = this.target;
    // Unbinding twice fails, because the first call has already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlaceAdd = null;
    target.generalConditionsLabel = null;
    target.generalConditionsCheck = null;
    target.edOwnerName = null;
    target.edOwnerAddress = null;
    target.edOwnerPhoneNo = null;
    target.progressBar = null;
  }
}
