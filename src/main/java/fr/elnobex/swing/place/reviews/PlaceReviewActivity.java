/*
 * Shows a place's reviews and lets the user rate and comment on it. onCreate inflates the layout,
 * binds the views and calls setupViews. setupViews wires the toolbar, creates the adapter over the
 * shared reviews list, fills the summary rating and count from intent extras, and starts
 * loadReviews. loadReviews appends one page of server reviews into that same list and refreshes
 * the adapter. Tapping the submit view checks the account type and the chosen rating. Only then
 * does submitReview post the rating; on success it returns result code 300 and closes the screen.
 */
package fr.elnobex.swing.place.reviews;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.places.response.PlaceReviewResponse;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.model.SWPlaceRating;
import fr.elnobex.swing.model.SWPlaceReviews;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.place.reviews.adapter.PlaceReviewAdapter;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceReviewActivity extends AppCompatActivity implements View.OnClickListener
{

	private Activity activity;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.toolbar_title)
	TextView toolbarTitle;

	@BindView(R.id.tvValider)
	TextView tvValider;

	@BindView(R.id.placeReviewCount)
	TextView placeReviewCount;

	@BindView(R.id.tvViewAll)
	TextView tvViewAll;

	@BindView(R.id.rvPlaceReviews)
	RecyclerView rvPlaceReviews;

	@BindView(R.id.userRatingBar)
	RatingBar userRatingBar;

	@BindView(R.id.placeRatingBar)
	RatingBar placeRatingBar;

	@BindView(R.id.edReviewComment)
	EditText edReviewComment;

	@BindView(R.id.progressBar)
	ProgressBar progressBar;

	@BindView(R.id.nestedScrollReviews)
	NestedScrollView nestedScrollReviews;

	private SWUser user;

	private boolean isLoading;

	private int page = 1;

	/**
	 * Toggled by the view-all control and passed to the adapter; false keeps the list cut to two
	 * rows.
	 */
	private boolean showAllReviews = false;

	/**
	 * Shared by reference with PlaceReviewAdapter, so items appended here appear after
	 * notifyDataSetChanged without handing the adapter a new list.
	 */
	private ArrayList<SWPlaceReviews> reviews = new ArrayList<>();

	private PlaceReviewAdapter adapter;

	/**
	 * Requests the current page of reviews for the place id taken from the "id" extra (0 if
	 * absent); nothing is requested when the network is unavailable.
	 */
	private void loadReviews()
	{
		if (SwingUtils.isNetworkAvailable(activity))
		{
			progressBar.setVisibility(View.VISIBLE);
			final PlaceApi apiService = ApiServiceFactory.createAuthService(activity, PlaceApi.class);
			Call<PlaceReviewResponse> placeReviewResponseCall = apiService.getPlaceReviews(AuthTokenHelper.getAuthorizationHeader(), getIntent().getIntExtra("id", 0), page);
			placeReviewResponseCall.enqueue(new Callback<PlaceReviewResponse>()
			{
				@Override
				public void onFailure(Call<PlaceReviewResponse> call, Throwable throwable)
				{
					isLoading = false;
					// A failure hides the progress bar and view-all control only while no reviews
					// are loaded; with reviews already listed, both are left as they were.
					if (reviews.size() == 0)
					{
						progressBar.setVisibility(View.GONE);
						tvViewAll.setVisibility(View.GONE);
					}
				}

				@Override
				public void onResponse(Call<PlaceReviewResponse> call, Response<PlaceReviewResponse> response)
				{
					if (response.isSuccessful())
					{
						try
						{
							isLoading = false;
							progressBar.setVisibility(View.GONE);
							// A null body or null review list throws here and is caught below,
							// leaving the list unchanged.
							reviews.addAll(response.body().getSwPlaceReviews());
							if (adapter != null)
							{
								adapter.notifyDataSetChanged();
							}
							// The view-all control shows only when there are more reviews than the
							// collapsed adapter lists: three reviews make it visible with two rows
							// shown, while two or fewer hide it.
							if (reviews.size() > 2)
							{
								tvViewAll.setVisibility(View.VISIBLE);
							}
							else
							{
								tvViewAll.setVisibility(View.GONE);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						isLoading = false;
						if (reviews.size() == 0)
						{
							progressBar.setVisibility(View.GONE);
							tvViewAll.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	private void checkRatingAndSubmit()
	{
		// A rating of zero means no star was picked, so the progress bar shown by onClick is
		// hidden again and an alert asks for a rating instead of submitting.
		if (userRatingBar.getRating() <= 0)
		{
			progressBar.setVisibility(View.GONE);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.alert_label_no_rating);
			builder.setPositiveButton(activity.getResources().getString(R.string.alert_dialog_okay), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		else
		{
			submitReview();
		}
	}

	private void setupViews()
	{
		try
		{
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbarTitle.setText(R.string.title_review);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			rvPlaceReviews.setLayoutManager(layoutManager);
			// Scrolling is left to the surrounding NestedScrollView, so the list does not scroll
			// on its own.
			rvPlaceReviews.setNestedScrollingEnabled(false);
			rvPlaceReviews.setHasFixedSize(true);
			// The adapter exists before loadReviews runs, so the response callback finds it
			// non-null and can refresh it.
			adapter = new PlaceReviewAdapter(activity, reviews, showAllReviews);
			rvPlaceReviews.setAdapter(adapter);
			user = UserStore.getInstance().getUser();
			// The place's average rating and review count arrive as the "ratingCount" and
			// "reviewCount" extras; a missing rating shows zero stars.
			placeRatingBar.setRating(getIntent().getFloatExtra("ratingCount", 0));
			placeRatingBar.setNumStars(5);
			placeReviewCount.setText(getIntent().getStringExtra("reviewCount"));
			tvValider.setOnClickListener(this);
			tvViewAll.setOnClickListener(this);
			loadReviews();
		}
		catch (Exception e)
		{e.printStackTrace();}
	}

	private void submitReview()
	{
		if (SwingUtils.isNetworkAvailable(activity))
		{
			SWPlaceRating rating = new SWPlaceRating();
			rating.setComment("" + edReviewComment.getText().toString());
			// The rating bar's float value is truncated to an int, so 3.5 stars is sent as 3.
			rating.setRate((int)userRatingBar.getRating());
			final PlaceApi apiService = ApiServiceFactory.createAuthService(activity, PlaceApi.class);
			Call<APIResponse> ratePlaceResponseCall = apiService.ratePlace(AuthTokenHelper.getAuthorizationHeader(), getIntent().getIntExtra("id", 0), rating);
			ratePlaceResponseCall.enqueue(new Callback<APIResponse>()
			{
				// Every outcome other than a successful response only hides the progress bar and
				// keeps the screen open.
				@Override
				public void onFailure(Call<APIResponse> call, Throwable throwable) {progressBar.setVisibility(View.GONE);}

				@Override
				public void onResponse(Call<APIResponse> call, Response<APIResponse> response)
				{
					if (response.isSuccessful())
					{
						progressBar.setVisibility(View.GONE);
						// Result code 300 is handed to the caller before the screen closes.
						setResult(300);
						finish();
					}
					else
					{
						progressBar.setVisibility(View.GONE);
					}
				}
			});
		}
		else
		{
			progressBar.setVisibility(View.GONE);
		}
	}

	public void showNotCertifiedAlert()
	{
		progressBar.setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.alert_user_not_cerfified);
		builder.setPositiveButton(activity.getResources().getString(R.string.alert_dialog_okay), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.tvValider:
				// The bar is shown before the checks; every path that stops short of a server
				// call, and both server callbacks, hide it again.
				progressBar.setVisibility(View.VISIBLE);
				// Account types free or silver, compared ignoring case, cannot post and get the
				// not-certified alert instead.
				if (user.getAccountType().equalsIgnoreCase("free")
					|| user.getAccountType().equalsIgnoreCase("silver"))
				{
					showNotCertifiedAlert();
				}
				else
				{
					checkRatingAndSubmit();
				}
				break;
			case R.id.tvViewAll:
				if (!showAllReviews)
				{
					showAllReviews = true;
				}
				else
				{
					showAllReviews = false;
				}

				// Each tap flips between two rows and the full list; setShowAll makes the adapter
				// recount and redraw.
				if (adapter != null)
				{
					adapter.setShowAll(showAllReviews);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_place_review);
			// Must be set before setupViews, which passes it to the layout manager, the adapter
			// and the network helpers.
			activity = this;
			// Binding follows setContentView so the ids resolve against the inflated layout; a
			// missing view throws, and any exception here is only printed.
			ButterKnife.bind(this);
			setupViews();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The up arrow enabled in setupViews closes the screen; the item is still passed on to the
		// superclass.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
