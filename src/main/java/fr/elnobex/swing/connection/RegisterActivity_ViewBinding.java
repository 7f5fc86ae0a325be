/*
 * Wires each view of a RegisterActivity's layout to a matching field on that activity by resource
 * id, checking that each view exists and has the expected type. Every lookup runs once, in the
 * constructor, so the activity's content must already be set before the binding is built. The
 * fields are assigned directly, so they cannot be private in RegisterActivity. After construction
 * no further state is kept.
 */
package fr.elnobex.swing.connection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class RegisterActivity_ViewBinding implements Unbinder {

    /**
     * Each findRequiredViewAsType call looks up the id under source and casts the view to the
     * given class. If the id is missing, ButterKnife throws an IllegalStateException whose message
     * includes the quoted field description. A view of the wrong type fails the cast instead.
     * Binding stops at the first failure, so the fields after it stay unset.
     */
    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        target.generalConditionsLabel = Utils.findRequiredViewAsType(source, R.id.see_general_conditions_label, "field 'generalConditionsLabel'", TextView.class);
        target.generalConditionsCheck = Utils.findRequiredViewAsType(source, R.id.general_conditions_check, "field 'generalConditionsCheck'", ImageView.class);
        target.accountTypeSpinner = Utils.findRequiredViewAsType(source, R.id.account_type_spinner, "field 'accountTypeSpinner'", Spinner.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.validateButton = Utils.findRequiredViewAsType(source, R.id.validate_button, "field 'validateButton'", TextView.class);
        // The solo and couple containers are bound as plain ViewGroup, so the layout can use any
        // container type for them.
        target.soloInfoLayout = Utils.findRequiredViewAsType(source, R.id.solo_info_layout, "field 'soloInfoLayout'", ViewGroup.class);
        target.coupleInfoLayout = Utils.findRequiredViewAsType(source, R.id.couple_info_layout, "field 'coupleInfoLayout'", ViewGroup.class);
        target.birthdateField = Utils.findRequiredViewAsType(source, R.id.birthdate_field, "field 'birthdateField'", EditText.class);
        // The couple birthdate fields use ids ending in _first and _second, not names built from
        // the field, so a renamed id must be changed here by hand.
        target.birthdateCoupleFieldFirst = Utils.findRequiredViewAsType(source, R.id.birthdate_field_first, "field 'birthdateCoupleFieldFirst'", EditText.class);
        target.birthdateCoupleFieldSecond = Utils.findRequiredViewAsType(source, R.id.birthdate_field_second, "field 'birthdateCoupleFieldSecond'", EditText.class);
        target.usernameField = Utils.findRequiredViewAsType(source, R.id.username_field, "field 'usernameField'", EditText.class);
        target.spokenLanguagesField = Utils.findRequiredViewAsType(source, R.id.spoken_languages_field, "field 'spokenLanguagesField'", EditText.class);
        target.mailField = Utils.findRequiredViewAsType(source, R.id.mail_field, "field 'mailField'", EditText.class);
        target.mailConfirmField = Utils.findRequiredViewAsType(source, R.id.mail_confirm_field, "field 'mailConfirmField'", EditText.class);
        target.phoneField = Utils.findRequiredViewAsType(source, R.id.phone_field, "field 'phoneField'", EditText.class);
        target.passwordField = Utils.findRequiredViewAsType(source, R.id.password_field, "field 'passwordField'", EditText.class);
        target.confirmPasswordField = Utils.findRequiredViewAsType(source, R.id.confirm_password_field, "field 'confirmPasswordField'", EditText.class);
        // This field alone requires a RelativeLayout. If the layout changes that view to another
        // container, binding fails at runtime.
        target.rlTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.rlTermsAndConditions, "field 'rlTermsAndConditions'", RelativeLayout.class);
        target.genderRootLayout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'genderRootLayout'", ViewGroup.class);
        target.genderManLayout = Utils.findRequiredViewAsType(source, R.id.gender_man_layout, "field 'genderManLayout'", ViewGroup.class);
        target.genderWomanLayout = Utils.findRequiredViewAsType(source, R.id.gender_woman_layout, "field 'genderWomanLayout'", ViewGroup.class);
        target.genderTravLayout = Utils.findRequiredViewAsType(source, R.id.gender_trav_layout, "field 'genderTravLayout'", ViewGroup.class);
        // The order of words in the ids does not follow the field names: the couple-man layout
        // uses gender_man_couple_layout, the couple-woman views use gender_woman_couple_*, and the
        // other couple-man views use gender_couple_man_*. Each pairing has to be checked against
        // the XML on its own.
        target.genderCoupleManLayout = Utils.findRequiredViewAsType(source, R.id.gender_man_couple_layout, "field 'genderCoupleManLayout'", ViewGroup.class);
        target.genderCoupleWomanLayout = Utils.findRequiredViewAsType(source, R.id.gender_woman_couple_layout, "field 'genderCoupleWomanLayout'", ViewGroup.class);
        target.genderCoupleLayout = Utils.findRequiredViewAsType(source, R.id.gender_couple_layout, "field 'genderCoupleLayout'", ViewGroup.class);
        target.genderManPicture = Utils.findRequiredViewAsType(source, R.id.gender_man_picture, "field 'genderManPicture'", ImageView.class);
        target.genderWomanPicture = Utils.findRequiredViewAsType(source, R.id.gender_woman_picture, "field 'genderWomanPicture'", ImageView.class);
        target.genderTravPicture = Utils.findRequiredViewAsType(source, R.id.gender_trav_picture, "field 'genderTravPicture'", ImageView.class);
        target.genderCoupleManPicture = Utils.findRequiredViewAsType(source, R.id.gender_couple_man_picture, "field 'genderCoupleManPicture'", ImageView.class);
        target.genderCoupleWomanPicture = Utils.findRequiredViewAsType(source, R.id.gender_woman_couple_picture, "field 'genderCoupleWomanPicture'", ImageView.class);
        target.genderCouplePicture = Utils.findRequiredViewAsType(source, R.id.gender_couple_picture, "field 'genderCouplePicture'", ImageView.class);
        target.genderManLabel = Utils.findRequiredViewAsType(source, R.id.gender_man_label, "field 'genderManLabel'", TextView.class);
        target.genderWomanLabel = Utils.findRequiredViewAsType(source, R.id.gender_woman_label, "field 'genderWomanLabel'", TextView.class);
        target.genderTravLabel = Utils.findRequiredViewAsType(source, R.id.gender_trav_label, "field 'genderTravLabel'", TextView.class);
        target.genderCoupleManLabel = Utils.findRequiredViewAsType(source, R.id.gender_couple_man_label, "field 'genderCoupleManLabel'", TextView.class);
        target.genderCoupleWomanLabel = Utils.findRequiredViewAsType(source, R.id.gender_woman_couple_label, "field 'genderCoupleWomanLabel'", TextView.class);
        target.genderCoupleLabel = Utils.findRequiredViewAsType(source, R.id.gender_couple_label, "field 'genderCoupleLabel'", TextView.class);
    }

    /**
     * The body is empty, so calling unbind leaves every field on the target still pointing at its
     * view.
     */
    @Override
    public void unbind() {
    }
}
