/*
 * Fills the view fields of an AddEventsActivity from a source view tree, looking each one up by
 * its resource id and casting it to the field's declared type. All binding happens in the
 * constructor, in one pass; unbind() is empty.
 */
package fr.elnobex.swing.event;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class AddEventsActivity_ViewBinding implements Unbinder {
  /**
   * Assigns the target's fields directly, so they must be visible from this package. Each lookup
   * happens in the order written, and the first view that is absent or of the wrong type aborts
   * the constructor, leaving the remaining fields unset.
   */
  public AddEventsActivity_ViewBinding(AddEventsActivity target, View source) {
    // The quoted string names the field in the error raised when the lookup fails, and it must
    // match the field for that message to be accurate.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvSpinnerError = Utils.findRequiredViewAsType(source, R.id.tvSpinnerError, "field 'tvSpinnerError'", TextView.class);
    target.tvEventEndTime = Utils.findRequiredViewAsType(source, R.id.tvEventEndTime, "field 'tvEventEndTime'", TextView.class);
    target.tvPublishEvent = Utils.findRequiredViewAsType(source, R.id.tvPublishEvent, "field 'tvPublishEvent'", TextView.class);
    target.tvEventInviteFriends = Utils.findRequiredViewAsType(source, R.id.tvEventInviteFriends, "field 'tvEventInviteFriends'", TextView.class);
    target.tvNoInviteFriends = Utils.findRequiredViewAsType(source, R.id.tvNoInviteFriends, "field 'tvNoInviteFriends'", TextView.class);
    target.spEventsType = Utils.findRequiredViewAsType(source, R.id.spEventsType, "field 'spEventsType'", AppCompatSpinner.class);
    target.edEventAddress = Utils.findRequiredViewAsType(source, R.id.edEventAddress, "field 'edEventAddress'", EditText.class);
    target.edEventDescription = Utils.findRequiredViewAsType(source, R.id.edEventDescription, "field 'edEventDescription'", EditText.class);
    target.edEventPlaceName = Utils.findRequiredViewAsType(source, R.id.edEventPlaceName, "field 'edEventPlaceName'", EditText.class);
    target.edEventStartDate = Utils.findRequiredViewAsType(source, R.id.edEventStartDate, "field 'edEventStartDate'", EditText.class);
    target.edEventEndDate = Utils.findRequiredViewAsType(source, R.id.edEventEndDate, "field 'edEventEndDate'", EditText.class);
    target.spPublicPlaces = Utils.findRequiredViewAsType(source, R.id.spPublicPlaces, "field 'spPublicPlaces'", AppCompatSpinner.class);
    // Looked up without a type argument, so this field gets a plain View and no cast is checked.
    target.vPublicPlaces = Utils.findRequiredView(source, R.id.vPublicPlaces, "field 'vPublicPlaces'");
    target.rlSpPublicPlaces = Utils.findRequiredViewAsType(source, R.id.rlSpPublicPlaces, "field 'rlSpPublicPlaces'", RelativeLayout.class);
    target.ivEventPickImage = Utils.findRequiredViewAsType(source, R.id.ivEventPickImage, "field 'ivEventPickImage'", ImageView.class);
    target.ivEventImage = Utils.findRequiredViewAsType(source, R.id.ivEventImage, "field 'ivEventImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Nothing is cleared here: the target's fields keep their views after unbinding, and this
   * binding holds no reference to the target to release.
   */
  public void unbind() {
  }
}
