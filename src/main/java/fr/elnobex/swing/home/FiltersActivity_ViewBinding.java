/*
 * Wires views from a FiltersActivity layout into that activity's fields, and later clears them.
 * The constructor looks up each view by resource id inside the given source view, casts it to the
 * field's type and stores it straight into the target's field. unbind drops the target and sets
 * every one of those fields back to null, so the activity keeps no view references afterwards. The
 * constructor must run before the activity reads any of these fields, and unbind works only once
 * per binding.
 */
package fr.elnobex.swing.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import fr.elnobex.swing.R;

/**
 * Keeps the single activity it bound. A null target marks the binding as already cleared.
 */
public class FiltersActivity_ViewBinding implements Unbinder {
    private FiltersActivity target;

    /**
     * Utils.findRequiredViewAsType fails as soon as an id is missing from source or the view is
     * not of the requested class, and the quoted field name identifies the culprit. A layout
     * lacking any of these ids therefore stops here instead of leaving a null field behind.
     */
    public FiltersActivity_ViewBinding(FiltersActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.citySpinner = Utils.findRequiredViewAsType(source, R.id.search_location_spinner, "field 'citySpinner'", Spinner.class);
        target.ageRangeText = Utils.findRequiredViewAsType(source, R.id.filter_age_range_text, "field 'ageRangeText'", TextView.class);
        target.buttonResetFilters = Utils.findRequiredViewAsType(source, R.id.button_reset_filters, "field 'buttonResetFilters'", TextView.class);
        // The age range uses a two-thumb range seek bar, while distance below uses a single-thumb
        // seek bar.
        target.ageRangeBar = Utils.findRequiredViewAsType(source, R.id.age_rangebar, "field 'ageRangeBar'", CrystalRangeSeekbar.class);
        target.distanceText = Utils.findRequiredViewAsType(source, R.id.filter_distance_text, "field 'distanceText'", TextView.class);
        target.distanceSeekBar = Utils.findRequiredViewAsType(source, R.id.filter_distance_seekbar, "field 'distanceSeekBar'", CrystalSeekbar.class);
        target.distanceInfoIcon = Utils.findRequiredViewAsType(source, R.id.distance_info_icon, "field 'distanceInfoIcon'", ImageView.class);
        target.ageRangeInfoIcon = Utils.findRequiredViewAsType(source, R.id.age_range_info_icon, "field 'ageRangeInfoIcon'", ImageView.class);
        // The six option containers are typed as plain ViewGroup, so the layout may use any
        // container class for them. Each container is bound alongside a picture and a label
        // further down.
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
        // llParent and filterProgress are required like the rest, so the layout must define both
        // ids.
        target.llParent = Utils.findRequiredViewAsType(source, R.id.llParent, "field 'llParent'", LinearLayout.class);
        target.filterProgress = Utils.findRequiredViewAsType(source, R.id.filterProgress, "field 'filterProgress'", ProgressBar.class);
    }

    /**
     * CallSuper obliges any overriding unbind to call this one so the fields still get cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // this.target is copied to a local and nulled before the fields are cleared. A second call
        // then finds null and throws instead of running twice.
        FiltersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the fields the constructor set. A field added there needs a matching null
        // here, or the activity keeps holding that view after unbinding.
        target.toolbar = null;
        target.toolbarTitle = null;
        target.citySpinner = null;
        target.ageRangeText = null;
        target.buttonResetFilters = null;
        target.ageRangeBar = null;
        target.distanceText = null;
        target.distanceSeekBar = null;
        target.distanceInfoIcon = null;
        target.ageRangeInfoIcon = null;
        target.filterManLayout = null;
        target.filterWomanLayout = null;
        target.filterTravLayout = null;
        target.filterCoupleManLayout = null;
        target.filterCoupleWomanLayout = null;
        target.filterCoupleLayout = null;
        target.filterManPicture = null;
        target.filterWomanPicture = null;
        target.filterTravPicture = null;
        target.filterCoupleManPicture = null;
        target.filterCoupleWomanPicture = null;
        target.filterCouplePicture = null;
        target.filterManLabel = null;
        target.filterWomanLabel = null;
        target.filterTravLabel = null;
        target.filterCoupleManLabel = null;
        target.filterCoupleWomanLabel = null;
        target.filterCoupleLabel = null;
        target.llParent = null;
        target.filterProgress = null;
    }
}
