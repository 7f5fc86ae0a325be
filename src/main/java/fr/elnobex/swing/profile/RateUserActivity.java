/*
 * Lets the signed-in user give another user a star rating with an optional comment, and posts it
 * to the rating API. onCreate inflates the layout, binds the views and calls initViews, which
 * reads the target id from the "user_id" intent extra and wires the validate button. A tap runs
 * checkRatingAndSubmit, which stops a zero rating with a dialog, then submitRating, which builds
 * an SWPlaceRating and enqueues the request. A successful response sets result code 300 and closes
 * the screen.
 */
package fr.elnobex.swing.profile;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.rating.RatingApi;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWPlaceRating;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateUserActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.userRatingBar) RatingBar userRatingBar;

    @BindView(R.id.progressBar) ProgressBar progressBar;

    @BindView(R.id.tvValider) TextView tvValider;

    @BindView(R.id.edReviewComment) EditText edReviewComment;

    /**
     * Holds this activity, assigned in onCreate, and used as the context for dialogs, the network
     * check and the API service.
     */
    private Activity activity;

    /**
     * Stays 0 when the intent carries no "user_id" extra, and is sent as it is in the request
     * path.
     */
    public int userId;

    private void checkRatingAndSubmit() {
        // RatingBar reports a float, and 0 means no star is selected, so only that case gets the
        // alert and no request is made.
        if (userRatingBar.getRating() <= 0) {
            progressBar.setVisibility(View.GONE);
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage(R.string.alert_label_no_rating);
            alert.setPositiveButton(activity.getResources().getString(R.string.alert_dialog_okay), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.create().show();
        } else {
            submitRating();
        }
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getIntExtra returns the default 0 when the extra is absent, so the hasExtra check only
        // keeps a previously set value from being overwritten.
        if (getIntent().getExtras() != null && getIntent().hasExtra("user_id")) {
            userId = getIntent().getIntExtra("user_id", 0);
        }

        tvValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkRatingAndSubmit();
            }
        });
    }

    private void submitRating() {
        // Without a network the method returns without sending a request or showing a message.
        if (SwingUtils.isNetworkAvailable(activity)) {

            SWPlaceRating placeRating = new SWPlaceRating();

            // Prefixing "" gives a non-null String, so an empty comment is sent as an empty
            // string.
            String comment = "" + edReviewComment.getText().toString();
            placeRating.setComment(comment);

            float rating = userRatingBar.getRating();
            // The cast drops the fractional part, so 3.5 stars is sent as 3.
            int finalRating = (int) rating;
            placeRating.setRate(finalRating);

            RatingApi ratingApi = ApiServiceFactory.createAuthService(activity, RatingApi.class);
            Call<APIResponse> rateUserCall = ratingApi.rateUser(AuthTokenHelper.getAuthorizationHeader(), userId, placeRating);

            rateUserCall.enqueue(new Callback<APIResponse>() {
                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                    if (response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        // The caller sees result code 300 only after the server accepted the
                        // rating. Any other outcome leaves the screen open.
                        setResult(300);
                        finish();
                    } else {
                        progressBar.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onFailure(Call<APIResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_user);
        // Binding must follow setContentView so that the annotated views can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        // Assigned before initViews so the click listener it registers has a context when it fires
        // later.
        activity = this;
        initViews();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
