/*
 * Fills a PlaceReviewAdapter row holder's photo, name, date, rating and comment fields from the
 * row view. It is reached through ButterKnife.bind in the holder's constructor. A missing id or
 * wrong view type throws, naming the field from its description string.
 */
package fr.elnobex.swing.place.reviews.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class PlaceReviewAdapter$ViewHolder_ViewBinding implements Unbinder
{
	public PlaceReviewAdapter$ViewHolder_ViewBinding(PlaceReviewAdapter.ViewHolder target, View source)
	{
		target.ivOtherUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivOtherUserPhoto, "field 'ivOtherUserPhoto'",
			CircleImageView.class);
		target.tvOtherUserName = Utils.findRequiredViewAsType(source, R.id.tvOtherUserName, "field 'tvOtherUserName'", TextView.class);
		target.tvOtherUserReviewDate = Utils.findRequiredViewAsType(source, R.id.tvOtherUserReviewDate,
			"field 'tvOtherUserReviewDate'", TextView.class);
		target.rbOtherUserRating = Utils.findRequiredViewAsType(source, R.id.rbOtherUserRating, "field 'rbOtherUserRating'",
			AppCompatRatingBar.class);
		target.tvOtherUserComment = Utils.findRequiredViewAsType(source, R.id.tvOtherUserComment, "field 'tvOtherUserComment'",
			TextView.class);
	}

	/**
	 * Nothing is cleared; holder fields stay set for the life of the row.
	 */
	@Override
	public void unbind() {}
}
