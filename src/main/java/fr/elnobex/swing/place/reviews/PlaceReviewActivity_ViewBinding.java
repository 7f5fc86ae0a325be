/*
 * Assigns each view field of PlaceReviewActivity from the given root view, and is reached through
 * ButterKnife.bind when the activity binds itself after setContentView. Each lookup uses
 * Utils.findRequiredViewAsType. It throws, naming the field from the quoted description, if the id
 * is absent or the view is not of the expected class.
 */
package fr.elnobex.swing.place.reviews;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class PlaceReviewActivity_ViewBinding implements Unbinder
{
	public PlaceReviewActivity_ViewBinding(PlaceReviewActivity target, View source)
	{
		// Lookups run in this order, so the first missing view stops binding and leaves the later
		// fields null.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.tvValider = Utils.findRequiredViewAsType(source, R.id.tvValider, "field 'tvValider'", TextView.class);
		target.placeReviewCount = Utils.findRequiredViewAsType(source, R.id.placeReviewCount, "field 'placeReviewCount'",
			TextView.class);
		target.tvViewAll = Utils.findRequiredViewAsType(source, R.id.tvViewAll, "field 'tvViewAll'", TextView.class);
		target.rvPlaceReviews = Utils.findRequiredViewAsType(source, R.id.rvPlaceReviews, "field 'rvPlaceReviews'", RecyclerView.class);
		target.userRatingBar = Utils.findRequiredViewAsType(source, R.id.userRatingBar, "field 'userRatingBar'", RatingBar.class);
		target.placeRatingBar = Utils.findRequiredViewAsType(source, R.id.placeRatingBar, "field 'placeRatingBar'", RatingBar.class);
		target.edReviewComment = Utils.findRequiredViewAsType(source, R.id.edReviewComment, "field 'edReviewComment'",
			EditText.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.nestedScrollReviews = Utils.findRequiredViewAsType(source, R.id.nestedScrollReviews, "field 'nestedScrollReviews'",
			NestedScrollView.class);
	}

	/**
	 * Nothing is cleared here; the activity's view fields stay assigned.
	 */
	@Override
	public void unbind() {}
}
