/*
 * Turns SWPlaceReviews entries into review rows showing the author, a reformatted date, the quoted
 * comment, a star rating and a photo. The list is the one PlaceReviewActivity fills, so the
 * activity only calls notifyDataSetChanged after appending. getItemCount reads showAll to cap the
 * list at two rows, and setShowAll changes that flag and redraws every row.
 */
package fr.elnobex.swing.place.reviews.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWPlaceReviews;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PlaceReviewAdapter extends RecyclerView.Adapter<PlaceReviewAdapter.ViewHolder>
{
	/**
	 * Display pattern, with slashes, used to format each parsed review date.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

	/**
	 * Server pattern, with dashes, used to parse review dates before they are reformatted for
	 * display.
	 */
	private SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

	Activity activity;

	ArrayList<SWPlaceReviews> reviews;

	boolean showAll;

	public PlaceReviewAdapter(Activity activity, ArrayList<SWPlaceReviews> reviews, boolean showAll)
	{
		this.activity = activity;
		this.showAll = showAll;
		this.reviews = reviews;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position)
	{
		try
		{
			final SWPlaceReviews review = reviews.get(position);
			holder.tvOtherUserName.setText(review.getUsername());
			// A date not matching the server pattern throws ParseException, caught below, and the
			// remaining fields of this row are then not set.
			holder.tvOtherUserReviewDate.setText(dateFormat.format(serverDateFormat.parse(review.getDate())));
			// Non-empty comments are wrapped in spaced guillemets; an empty one clears the text.
			holder.tvOtherUserComment.setText(review.getComment().length() > 0 ? "\u00ab " + review.getComment() + " \u00bb" : "");
			holder.rbOtherUserRating.setRating(review.getRate());
			holder.rbOtherUserRating.setNumStars(5);

			// Remote photos are downscaled to 100 by 100 pixels; a null photo falls back to the
			// bg_profile drawable.
			if (review.getPhoto() != null)
			{
				Picasso.get().load(review.getPhoto()).resize(100, 100).into(holder.ivOtherUserPhoto);
			}
			else
			{
				holder.ivOtherUserPhoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_profile));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
	{
		// attachToRoot is false because RecyclerView adds the row to the list itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_place_review, parent, false);
		return new ViewHolder(itemView);
	}

	public void setShowAll(boolean showAll)
	{
		this.showAll = showAll;
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.ivOtherUserPhoto)
		CircleImageView ivOtherUserPhoto;

		@BindView(R.id.tvOtherUserName)
		TextView tvOtherUserName;

		@BindView(R.id.tvOtherUserReviewDate)
		TextView tvOtherUserReviewDate;

		@BindView(R.id.rbOtherUserRating)
		AppCompatRatingBar rbOtherUserRating;

		@BindView(R.id.tvOtherUserComment)
		TextView tvOtherUserComment;

		public ViewHolder(View itemView)
		{
			super(itemView);

			ButterKnife.bind(this, itemView);
		}
	}

	// Only the first two reviews are shown until the full list is requested
	@Override
	public int getItemCount()
	{
		// With five reviews this returns 2 while collapsed and 5 once showAll is set; with two or
		// fewer, the plain size is returned either way.
		return reviews.size() > 2 && !showAll ? 2 : (reviews.size() > 2 && showAll ? reviews.size() : reviews.size());
	}
}
