package fr.elnobex.swing.place;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.api.places.response.PlaceDetailResponse;
import fr.elnobex.swing.model.SWEvents;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.model.SWPlaceEvents;
import fr.elnobex.swing.model.SWPlaceOpeningHour;
import fr.elnobex.swing.model.SWPlacePhotos;
import fr.elnobex.swing.place.adapter.PlacePhotosPagerAdapter;
import fr.elnobex.swing.place.adapter.PlacesTimeTableAdapter;
import fr.elnobex.swing.place.adapter.SubPlaceAdapter;
import fr.elnobex.swing.place.reviews.PlaceReviewActivity;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail screen of one place, opened with the extra "places" (a serialized SWPlace). The summary
 * from the extra is shown at once; GET api/places/{id} then fills the photos, opening hours,
 * events held there, rating and favourite state. A favourite toggle or a posted review makes the
 * screen return result 200, so the map and the place lists reload.
 */
public class PlaceDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /** Result code the callers (MapActivity, MyCreatedPlacesFragment) reload on. */
    public static final int RESULT_PLACE_CHANGED = 200;
    /** Request code of PlaceReviewActivity, which answers 300 once a rating is posted. */
    private static final int REQUEST_REVIEW = 300;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.placePhotosViewPager)
    ViewPager placePhotosViewPager;
    @BindView(R.id.ivPlaceNoPhoto)
    ImageView ivPlaceNoPhoto;
    @BindView(R.id.tvPlaceName)
    TextView tvPlaceName;
    @BindView(R.id.tvPlaceType)
    TextView tvPlaceType;
    @BindView(R.id.tvPlaceAddress)
    TextView tvPlaceAddress;
    @BindView(R.id.tvPlacePhone)
    TextView tvPlacePhone;
    @BindView(R.id.tvPlaceMail)
    TextView tvPlaceMail;
    @BindView(R.id.tvPlaceDescription)
    TextView tvPlaceDescription;
    @BindView(R.id.placeRatingBar)
    RatingBar placeRatingBar;
    @BindView(R.id.tvPlaceReviews)
    TextView tvPlaceReviews;
    @BindView(R.id.ivPlaceFavorite)
    ImageView ivPlaceFavorite;
    @BindView(R.id.rvPlaceTimetable)
    RecyclerView rvPlaceTimetable;
    @BindView(R.id.tvNoTimetable)
    TextView tvNoTimetable;
    @BindView(R.id.rvPlaceEvents)
    RecyclerView rvPlaceEvents;
    @BindView(R.id.tvNoEvents)
    TextView tvNoEvents;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private Activity activity;
    private Unbinder unbinder;
    private SWPlace place;
    /** Filled by the detail call; null until it answers. */
    private SWPlaceEvents placeDetail;
    private boolean favorite;
    private final ArrayList<SWPlacePhotos> photos = new ArrayList<>();
    private final ArrayList<SWPlaceOpeningHour> hours = new ArrayList<>();
    private final ArrayList<SWEvents> events = new ArrayList<>();
    private PlacesTimeTableAdapter timeTableAdapter;
    private SubPlaceAdapter eventsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);
        activity = this;
        unbinder = ButterKnife.bind(this);

        place = (SWPlace) getIntent().getSerializableExtra("places");
        if (place == null) {
            finish();
            return;
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        LinearLayoutManager hoursLayoutManager = new LinearLayoutManager(activity);
        hoursLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPlaceTimetable.setLayoutManager(hoursLayoutManager);
        rvPlaceTimetable.setNestedScrollingEnabled(false);
        timeTableAdapter = new PlacesTimeTableAdapter(activity, hours);
        rvPlaceTimetable.setAdapter(timeTableAdapter);

        LinearLayoutManager eventsLayoutManager = new LinearLayoutManager(activity);
        eventsLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvPlaceEvents.setLayoutManager(eventsLayoutManager);
        eventsAdapter = new SubPlaceAdapter(activity, events);
        rvPlaceEvents.setAdapter(eventsAdapter);

        tvPlaceReviews.setOnClickListener(this);
        ivPlaceFavorite.setOnClickListener(this);

        favorite = place.isFavorite();
        showSummary();
        loadPlaceDetail();
    }

    /** What the extra already holds: name, types, address, contact, photo, favourite. */
    private void showSummary() {
        String name = place.getPlaceName() != null ? place.getPlaceName().trim() : "";
        toolbarTitle.setText(name);
        tvPlaceName.setText(name);
        tvPlaceType.setText(typeLabels(place.getPlacesTypes()));
        tvPlaceAddress.setText(formatAddress(place.getPlaceAddress(), place.getPlaceZipCode(), place.getPlaceCity()));
        showOptional(tvPlacePhone, place.getPlacePhone());
        showOptional(tvPlaceMail, place.getPlaceMail());
        showOptional(tvPlaceDescription, place.getPlaceOwnerDescription());
        if (place.getPlacePhoto() != null && place.getPlacePhoto().length() > 0) {
            SWPlacePhotos photo = new SWPlacePhotos();
            photo.setUrl(place.getPlacePhoto());
            photos.clear();
            photos.add(photo);
        }
        showPhotos();
        showFavorite();
    }

    private String typeLabels(ArrayList<String> types) {
        StringBuilder labels = new StringBuilder();
        if (types != null) {
            for (String type : types) {
                if (labels.length() > 0) labels.append(" - ");
                labels.append(SwingUtils.getCategoryLabel(type, activity));
            }
        }
        return labels.toString();
    }

    private String formatAddress(String address, String zipCode, String city) {
        StringBuilder text = new StringBuilder(address != null ? address.trim() : "");
        String town = ((zipCode != null ? zipCode.trim() : "") + " " + (city != null ? city.trim() : "")).trim();
        if (town.length() > 0) {
            if (text.length() > 0) text.append(", ");
            text.append(town);
        }
        return text.toString();
    }

    private void showOptional(TextView view, String text) {
        if (text != null && text.trim().length() > 0) {
            view.setText(text.trim());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void showPhotos() {
        if (photos.size() > 0) {
            placePhotosViewPager.setAdapter(new PlacePhotosPagerAdapter(getSupportFragmentManager(), new ArrayList<>(photos)));
            placePhotosViewPager.setVisibility(View.VISIBLE);
            ivPlaceNoPhoto.setVisibility(View.GONE);
        } else {
            placePhotosViewPager.setVisibility(View.GONE);
            ivPlaceNoPhoto.setVisibility(View.VISIBLE);
        }
    }

    private void showFavorite() {
        ivPlaceFavorite.setImageResource(favorite ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        ivPlaceFavorite.setSelected(favorite);
    }

    /** GET api/places/{id}: photos, timetable, events, rating and review count. */
    private void loadPlaceDetail() {
        if (!SwingUtils.isNetworkAvailable(activity)) return;
        progressBar.setVisibility(View.VISIBLE);
        PlaceApi placeApi = ApiServiceFactory.createAuthService(activity, PlaceApi.class);
        placeApi.getPlaceDetail(AuthTokenHelper.getAuthorizationHeader(), place.getPlaceID()).enqueue(new Callback<PlaceDetailResponse>() {
            @Override
            public void onResponse(Call<PlaceDetailResponse> call, Response<PlaceDetailResponse> response) {
                if (isFinishing() || isDestroyed()) return;
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null && response.body().getSwPlaceEvents() != null) {
                    showDetail(response.body().getSwPlaceEvents());
                } else if (!response.isSuccessful()) {
                    ApiErrorHandler.showApiError(activity, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PlaceDetailResponse> call, Throwable t) {
                if (isFinishing() || isDestroyed()) return;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showDetail(SWPlaceEvents detail) {
        placeDetail = detail;

        if (detail.getPlaceName() != null && detail.getPlaceName().trim().length() > 0) {
            toolbarTitle.setText(detail.getPlaceName().trim());
            tvPlaceName.setText(detail.getPlaceName().trim());
        }
        if (detail.getPlacesTypesArray() != null && detail.getPlacesTypesArray().size() > 0) {
            tvPlaceType.setText(typeLabels(detail.getPlacesTypesArray()));
        }
        if (detail.getPlaceAddress() != null) {
            tvPlaceAddress.setText(formatAddress(detail.getPlaceAddress(), detail.getPlaceZipCode(), detail.getPlaceCity()));
        }
        showOptional(tvPlacePhone, detail.getPhone());
        showOptional(tvPlaceMail, detail.getMail());
        showOptional(tvPlaceDescription, detail.getDescription());

        placeRatingBar.setRating(detail.getRating());
        tvPlaceReviews.setText(getResources().getQuantityString(R.plurals.place_review_count, detail.getReviewCount(), detail.getReviewCount()));

        favorite = detail.isFavorite();
        showFavorite();

        if (detail.getSwPlacePhotoArrayList() != null && detail.getSwPlacePhotoArrayList().size() > 0) {
            photos.clear();
            photos.addAll(detail.getSwPlacePhotoArrayList());
            showPhotos();
        }

        hours.clear();
        if (detail.getTimetable() != null) {
            // "closed" is "0" for a day the place opens; closed days are left out of the timetable.
            for (SWPlaceOpeningHour hour : detail.getTimetable()) {
                if ("0".equals(hour.getClosed())) hours.add(hour);
            }
        }
        timeTableAdapter.setHours(hours);
        tvNoTimetable.setVisibility(hours.size() > 0 ? View.GONE : View.VISIBLE);

        events.clear();
        if (detail.getSwEventsArrayList() != null) events.addAll(detail.getSwEventsArrayList());
        eventsAdapter.notifyDataSetChanged();
        rvPlaceEvents.setVisibility(events.size() > 0 ? View.VISIBLE : View.GONE);
        tvNoEvents.setVisibility(events.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /** PUT api/places/{id}/favorite is a toggle: on success the heart flips. */
    private void toggleFavorite() {
        if (!SwingUtils.isNetworkAvailable(activity)) return;
        ivPlaceFavorite.setEnabled(false);
        PlaceApi placeApi = ApiServiceFactory.createAuthService(activity, PlaceApi.class);
        placeApi.favoritePlace(AuthTokenHelper.getAuthorizationHeader(), place.getPlaceID()).enqueue(new Callback<APIResponse>() {
            @Override
            public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                if (isFinishing() || isDestroyed()) return;
                ivPlaceFavorite.setEnabled(true);
                if (response.isSuccessful()) {
                    favorite = !favorite;
                    place.setFavorite(favorite);
                    if (placeDetail != null) placeDetail.setFavorite(favorite);
                    showFavorite();
                    setResult(RESULT_PLACE_CHANGED);
                } else {
                    ApiErrorHandler.showApiError(activity, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {
                if (isFinishing() || isDestroyed()) return;
                ivPlaceFavorite.setEnabled(true);
            }
        });
    }

    private void openReviews() {
        float rating = placeDetail != null ? placeDetail.getRating() : placeRatingBar.getRating();
        int reviewCount = placeDetail != null ? placeDetail.getReviewCount() : 0;
        startActivityForResult(new Intent(activity, PlaceReviewActivity.class)
                .putExtra("id", place.getPlaceID())
                .putExtra("ratingCount", rating)
                .putExtra("reviewCount", String.valueOf(reviewCount)), REQUEST_REVIEW);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPlaceReviews:
                openReviews();
                break;
            case R.id.ivPlaceFavorite:
                toggleFavorite();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PlaceReviewActivity answers 300 once a rating is posted: the average changed.
        if (requestCode == REQUEST_REVIEW && resultCode == 300) {
            setResult(RESULT_PLACE_CHANGED);
            loadPlaceDetail();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }
}
