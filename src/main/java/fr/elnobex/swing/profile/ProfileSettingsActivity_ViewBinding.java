/*
 * Binds each of the 18 @BindView fields of ProfileSettingsActivity from the given source view,
 * throwing as soon as an id is missing or its view has the wrong class. ButterKnife.bind(this) in
 * the activity passes the window's decor view as the source, so populateView must set the content
 * view first.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Holds no state of its own; all the work is done on the target's fields in the constructor.
 */
public class ProfileSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Lookups run in order, and the first failing id stops the binding, so fields bound later in the
   * list stay null.
   */
  public ProfileSettingsActivity_ViewBinding(ProfileSettingsActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvSubscription = Utils.findRequiredViewAsType(source, R.id.tvSubscription, "field 'tvSubscription'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    target.tvUserEmailId = Utils.findRequiredViewAsType(source, R.id.tvUserEmailId, "field 'tvUserEmailId'", TextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tvUserGender, "field 'tvUserGender'", TextView.class);
    target.tvUserDateOfBirth = Utils.findRequiredViewAsType(source, R.id.tvUserDateOfBirth, "field 'tvUserDateOfBirth'", TextView.class);
    target.tvUserDescription = Utils.findRequiredViewAsType(source, R.id.tvUserDescription, "field 'tvUserDescription'", TextView.class);
    target.tvEditProfile = Utils.findRequiredViewAsType(source, R.id.tvEditProfile, "field 'tvEditProfile'", TextView.class);
    target.blockNotification = Utils.findRequiredViewAsType(source, R.id.blockNotification, "field 'blockNotification'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", TextView.class);
    // The three switches are bound as SwitchCompat; the activity's onCheckedChanged dispatches on
    // these same ids.
    target.swInvitationNotification = Utils.findRequiredViewAsType(source, R.id.swInvitationNotification, "field 'swInvitationNotification'", SwitchCompat.class);
    target.swFriendRequestNotification = Utils.findRequiredViewAsType(source, R.id.swFriendRequestNotification, "field 'swFriendRequestNotification'", SwitchCompat.class);
    target.swMessageNotification = Utils.findRequiredViewAsType(source, R.id.swMessageNotification, "field 'swMessageNotification'", SwitchCompat.class);
    // The field and id names differ here: deleteAccountButton takes the view with id
    // tvDeleteAccount, which is the id onClick matches.
    target.deleteAccountButton = Utils.findRequiredViewAsType(source, R.id.tvDeleteAccount, "field 'deleteAccountButton'", TextView.class);
    target.tvModifyPassword = Utils.findRequiredViewAsType(source, R.id.tvModifyPassword, "field 'tvModifyPassword'", TextView.class);
    target.tvExpirationDays = Utils.findRequiredViewAsType(source, R.id.tvExpirationDays, "field 'tvExpirationDays'", TextView.class);
    // Bound as a ViewGroup, so populateView can hide the whole subscription block in one call.
    target.subscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscription_layout, "field 'subscriptionLayout'", ViewGroup.class);
  }

  /**
   * Nothing is released here; the fields keep their views after unbind is called.
   */
  @Override
  public void unbind() {
  }
}
