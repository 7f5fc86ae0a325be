/*
 * Sets the view fields of CreateProfileActivity from the source view, each found by layout id and
 * cast to its type, failing at bind time if one is missing or of another type. The fields fall
 * into groups: a sex selection container, six filter choices that each have a container, a picture
 * and a label, a picture list, age and distance bars each paired with a text view, a validate
 * button, a language row and a description field.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import fr.elnobex.swing.R;

public class CreateProfileActivity_ViewBinding implements Unbinder {
	public CreateProfileActivity_ViewBinding(CreateProfileActivity target, View source) {
		target.mySexLayout = Utils.findRequiredViewAsType(source, R.id.my_sex_layout, "field 'mySexLayout'", ViewGroup.class);
		// The six filter containers, pictures and labels are bound in the same order. The
		// couple-man container's id is filter_man_couple_layout, while its picture and label use
		// filter_couple_man_. The couple-woman fields use filter_woman_couple_ throughout, so
		// layout ids must keep these exact spellings.
		target.filterManLayout = Utils.findRequiredViewAsType(source, R.id.filter_man_layout, "field 'filterManLayout'", ViewGroup.class);
		target.filterWomanLayout = Utils.findRequiredViewAsType(source, R.id.filter_woman_layout, "field 'filterWomanLayout'", ViewGroup.class);
		target.filterTravLayout = Utils.findRequiredViewAsType(source, R.id.filter_trav_layout, "field 'filterTravLayout'", ViewGroup.class);
		target.filterCoupleManLayout = Utils.findRequiredViewAsType(source, R.id.filter_man_couple_layout, "field 'filterCoupleManLayout'", ViewGroup.class);
		target.filterCoupleWomanLayout = Utils.findRequiredViewAsType(source, R.id.filter_woman_couple_layout, "field 'filterCoupleWomanLayout'", ViewGroup.class);
		target.filterCoupleLayout = Utils.findRequiredViewAsType(source, R.id.filter_couple_layout, "field 'filterCoupleLayout'", ViewGroup.class);
		target.filterManPicture = Utils.findRequiredViewAsType(source, R.id.filter_man_picture, "field 'filterManPicture'", ImageView.class);
		target.filterWomanPicture = Utils.findRequiredViewAsType(source, R.id.filter_woman_picture, "field 'filterWomanPicture'", ImageView.class);
		target.filterTravPicture = Utils.findRequiredViewAsType(source, R.id.filter_trav_picture, "field 'filterTravPicture'", ImageView.class);
		target.filterCoupleManPicture = Utils.findRequiredViewAsType(source, R.id.filter_couple_man_picture, "field 'filterCoupleManPicture'", ImageView.class);
		target.filterCoupleWomanPicture = Utils.findRequiredViewAsType(source, R.id.filter_woman_couple_picture, "field 'filterCoupleWomanPicture'", ImageView.class);
		target.filterCouplePicture = Utils.findRequiredViewAsType(source, R.id.filter_couple_picture, "field 'filterCouplePicture'", ImageView.class);
		target.filterManLabel = Utils.findRequiredViewAsType(source, R.id.filter_man_label, "field 'filterManLabel'", TextView.class);
		target.filterWomanLabel = Utils.findRequiredViewAsType(source, R.id.filter_woman_label, "field 'filterWomanLabel'", TextView.class);
		target.filterTravLabel = Utils.findRequiredViewAsType(source, R.id.filter_trav_label, "field 'filterTravLabel'", TextView.class);
		target.filterCoupleManLabel = Utils.findRequiredViewAsType(source, R.id.filter_couple_man_label, "field 'filterCoupleManLabel'", TextView.class);
		target.filterCoupleWomanLabel = Utils.findRequiredViewAsType(source, R.id.filter_woman_couple_label, "field 'filterCoupleWomanLabel'", TextView.class);
		target.filterCoupleLabel = Utils.findRequiredViewAsType(source, R.id.filter_couple_label, "field 'filterCoupleLabel'", TextView.class);
		// The field is profilePictureRecyclerview, but the id is the plural
		// profile_pictures_recyclerview.
		target.profilePictureRecyclerview = Utils.findRequiredViewAsType(source, R.id.profile_pictures_recyclerview, "field 'profilePictureRecyclerview'", RecyclerView.class);
		// Age uses the two-thumb CrystalRangeSeekbar and distance the single-thumb CrystalSeekbar;
		// each bar is bound next to the text view paired with it.
		target.ageRangebar = Utils.findRequiredViewAsType(source, R.id.age_rangebar, "field 'ageRangebar'", CrystalRangeSeekbar.class);
		target.ageRangeText = Utils.findRequiredViewAsType(source, R.id.age_range_text, "field 'ageRangeText'", TextView.class);
		target.distanceSeekbar = Utils.findRequiredViewAsType(source, R.id.distance_seekbar, "field 'distanceSeekbar'", CrystalSeekbar.class);
		target.distanceRangeText = Utils.findRequiredViewAsType(source, R.id.distance_range_text, "field 'distanceRangeText'", TextView.class);
		// A TextView, not a Button, bound from the id as spelled validate_profil_creation_button.
		target.validateProfileCreationButton = Utils.findRequiredViewAsType(source, R.id.validate_profil_creation_button, "field 'validateProfileCreationButton'", TextView.class);
		// The language row is bound twice: its root as a plain ViewGroup and the profile_language
		// view as a TextView.
		target.profileLanguageRoot = Utils.findRequiredViewAsType(source, R.id.profile_language_root, "field 'profileLanguageRoot'", ViewGroup.class);
		target.profileLanguage = Utils.findRequiredViewAsType(source, R.id.profile_language, "field 'profileLanguage'", TextView.class);
		// The id profile_description_edittext does not follow the field name; the lookup casts it
		// to EditText.
		target.etProfileDescription = Utils.findRequiredViewAsType(source, R.id.profile_description_edittext, "field 'etProfileDescription'", EditText.class);
	}

	@Override
	public void unbind() {
	}
}
