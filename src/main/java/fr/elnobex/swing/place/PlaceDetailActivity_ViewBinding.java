package fr.elnobex.swing.place;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Binds the views of PlaceDetailActivity by id. Construction throws if a required view is missing
 * or has another type.
 */
public class PlaceDetailActivity_ViewBinding implements Unbinder {
    private PlaceDetailActivity target;

    public PlaceDetailActivity_ViewBinding(PlaceDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.placePhotosViewPager = Utils.findRequiredViewAsType(source, R.id.placePhotosViewPager, "field 'placePhotosViewPager'", ViewPager.class);
        target.ivPlaceNoPhoto = Utils.findRequiredViewAsType(source, R.id.ivPlaceNoPhoto, "field 'ivPlaceNoPhoto'", ImageView.class);
        target.tvPlaceName = Utils.findRequiredViewAsType(source, R.id.tvPlaceName, "field 'tvPlaceName'", TextView.class);
        target.tvPlaceType = Utils.findRequiredViewAsType(source, R.id.tvPlaceType, "field 'tvPlaceType'", TextView.class);
        target.tvPlaceAddress = Utils.findRequiredViewAsType(source, R.id.tvPlaceAddress, "field 'tvPlaceAddress'", TextView.class);
        target.tvPlacePhone = Utils.findRequiredViewAsType(source, R.id.tvPlacePhone, "field 'tvPlacePhone'", TextView.class);
        target.tvPlaceMail = Utils.findRequiredViewAsType(source, R.id.tvPlaceMail, "field 'tvPlaceMail'", TextView.class);
        target.tvPlaceDescription = Utils.findRequiredViewAsType(source, R.id.tvPlaceDescription, "field 'tvPlaceDescription'", TextView.class);
        target.placeRatingBar = Utils.findRequiredViewAsType(source, R.id.placeRatingBar, "field 'placeRatingBar'", RatingBar.class);
        target.tvPlaceReviews = Utils.findRequiredViewAsType(source, R.id.tvPlaceReviews, "field 'tvPlaceReviews'", TextView.class);
        target.ivPlaceFavorite = Utils.findRequiredViewAsType(source, R.id.ivPlaceFavorite, "field 'ivPlaceFavorite'", ImageView.class);
        target.rvPlaceTimetable = Utils.findRequiredViewAsType(source, R.id.rvPlaceTimetable, "field 'rvPlaceTimetable'", RecyclerView.class);
        target.tvNoTimetable = Utils.findRequiredViewAsType(source, R.id.tvNoTimetable, "field 'tvNoTimetable'", TextView.class);
        target.rvPlaceEvents = Utils.findRequiredViewAsType(source, R.id.rvPlaceEvents, "field 'rvPlaceEvents'", RecyclerView.class);
        target.tvNoEvents = Utils.findRequiredViewAsType(source, R.id.tvNoEvents, "field 'tvNoEvents'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * Nulls the bound views. A second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        PlaceDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.placePhotosViewPager = null;
        target.ivPlaceNoPhoto = null;
        target.tvPlaceName = null;
        target.tvPlaceType = null;
        target.tvPlaceAddress = null;
        target.tvPlacePhone = null;
        target.tvPlaceMail = null;
        target.tvPlaceDescription = null;
        target.placeRatingBar = null;
        target.tvPlaceReviews = null;
        target.ivPlaceFavorite = null;
        target.rvPlaceTimetable = null;
        target.tvNoTimetable = null;
        target.rvPlaceEvents = null;
        target.tvNoEvents = null;
        target.progressBar = null;
    }
}
