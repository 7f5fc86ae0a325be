/*
 * Lets the user search for cities and shows the results in a list whose adapter is given a chip
 * adapter. When opened with the extra "from" set to filter, pressing back sends the city names
 * held by SwingApplication to the server as the user's cities. Each edit to the query schedules a
 * place lookup on a Timer thread 100 ms later. Its result comes back on the UI thread and replaces
 * the places shown by the location adapter. onCreate calls setupViews first because the other
 * methods rely on the views and adapters it binds.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.place.PlaceAutocomplete;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.model.Place;
import fr.elnobex.swing.model.SWCity;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.profile.adapter.ProfileCityChipAdapter;
import fr.elnobex.swing.profile.adapter.ProfileCityLocationAdapter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileAddingCityActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.rvCityChipLayout)
    RecyclerView rvCityChipLayout;
    @BindView(R.id.rvCityLocationLayout)
    RecyclerView rvCityLocationLayout;
    @BindView(R.id.searchview)
    SearchView searchview;
    @BindView(R.id.back_button)
    ImageView backButton;
    private ProfileCityChipAdapter chipAdapter;
    private ProfileCityLocationAdapter locationAdapter;
    private Activity hostActivity;
    /**
     * This is the list the location adapter is created with. Clearing the box empties it in place,
     * while a lookup result replaces the reference and is also passed to the adapter.
     */
    private ArrayList<Place> places = new ArrayList<>();
    /**
     * Set from the launching intent's "from" extra; only the value filter, compared ignoring case,
     * makes back submit the city list instead of closing.
     */
    private String source = "";
    /**
     * A fresh Timer is created after every cancel because a cancelled Timer refuses new tasks, so
     * at most one lookup waits at a time.
     */
    private Timer searchTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous callbacks below can pass the activity as a Context, where this
        // would mean the callback object.
        hostActivity = this;
        setupViews();
    }

    /**
     * Does nothing when the application holds no city names, so pressing back then leaves the
     * activity open.
     */
    private void submitCityFilter() {
        if (SwingApplication.getInstance().getCityNames() != null) {
            SWUser user = UserStore.getInstance().getUser();
            UserService userService = ApiServiceFactory.createAuthService(hostActivity, UserService.class);
            // Makes one SWCity per stored name, in the same order; for example, names [Lyon, Nice]
            // give two cities with only their names set. These replace the user's whole city list
            // in the update request.
            RealmList<SWCity> cities = new RealmList<>();
            for (int i = 0; i < SwingApplication.getInstance().getCityNames().size(); i++) {
                SWCity item = new SWCity();
                item.setName(SwingApplication.getInstance().getCityNames().get(i));
                cities.add(item);
            }
            user.setCity(cities);
            Call<UserResponse> call = userService.updateUser(AuthTokenHelper.getAuthorizationHeader(), user);
            call.enqueue(new Callback<UserResponse>() {
                @Override
                public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                    // Only a successful response closes the screen. An error body is shown and the
                    // activity stays open, so pressing back again sends the request again.
                    if (response.isSuccessful()) {
                        finish();
                    } else {
                        ApiErrorHandler.showApiError(hostActivity, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<UserResponse> call, Throwable t) {

                }
            });
        }
    }

    private void setupSearchView() {
        try {
            searchview.setQueryHint(getResources().getString(R.string.search_for_a_city));           // set the hint
            // The inner text field and the plate behind it are reached through the SearchView's
            // own view ids so they can be recoloured.
            EditText searchEditText = searchview.findViewById(R.id.search_src_text);
            searchEditText.setTextColor(ContextCompat.getColor(this, android.R.color.white));

            View searchPlate = searchview.findViewById(R.id.search_plate);
            searchPlate.setBackgroundColor(ContextCompat.getColor(this, R.color.deepPink));
            searchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves the submit to SearchView's default handling; lookups
                    // start only from text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(final String query) {

                    try {
                        // Every nonempty change cancels the pending lookup and schedules a new one
                        // 100 ms ahead. For example, typing Par and then Pari less than 100 ms
                        // apart sends a request for Pari alone.
                        if (query.length() > 0) {
                            searchTimer.cancel();
                            searchTimer = new Timer();
                            searchTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the timer's background thread; the places reference
                                    // is swapped on the UI thread rather than filling the existing list.
                                    final ArrayList<Place> found = PlaceAutocomplete.fetchPredictionsNow(query, getString(R.string.google_maps_api_key));
                                    // The answer arrives after the listener has returned, so it is
                                    // shown from here; otherwise the list keeps the previous query's.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Discards a failed (null) lookup, or one whose query
                                            // no longer matches the box. This stops a slow reply
                                            // for Par from overwriting the list after the text has
                                            // become Pari or been cleared.
                                            if (found == null || !query.equals(searchview.getQuery().toString())) {
                                                return;
                                            }
                                            places = found;
                                            if (locationAdapter != null) {
                                                locationAdapter.replacePlaces(found);
                                            }
                                        }
                                    });
                                }
                            }, 100);

                            // Redraws from places at once. This runs before the new results exist,
                            // so it shows whatever places holds at this moment.
                            if (locationAdapter == null) {
                                return true;
                            }

                            locationAdapter.replacePlaces(places);
                        } else if (query.length() == 0) {
                            places.clear();

                            if (locationAdapter == null) {
                                return true;
                            }

                            locationAdapter.replacePlaces(places);
                        }

                    } catch (Exception ex) {
                        // Any exception while handling a change is printed, and the change still
                        // counts as handled.
                        ex.printStackTrace();
                    }

                    // Returning true tells SearchView this listener handled the change.
                    return true;
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        try {
            // The layout must be set and bound before anything below uses the bound fields,
            // including setupSearchView.
            setContentView(R.layout.activity_profile_adding_city);
            ButterKnife.bind(this);
            if (getIntent().hasExtra("from"))
                source = getIntent().getStringExtra("from");
            backButton.setOnClickListener(this);
            setupSearchView();
            // Chips are laid out in horizontal rows, each item centred by the resolver, with
            // scrolling allowed.
            ChipsLayoutManager.Builder layoutManagerBuilder = ChipsLayoutManager.newBuilder(this);
            layoutManagerBuilder.setChildGravity(Gravity.TOP);
            layoutManagerBuilder.setScrollingEnabled(true);
            layoutManagerBuilder.setGravityResolver(new IChildGravityResolver() {
                @Override
                public int getItemGravity(int position) {
                    return Gravity.CENTER;
                }
            });
            layoutManagerBuilder.setOrientation(ChipsLayoutManager.HORIZONTAL);
            // setRowStrategy returns a different builder type, so the remaining options go on
            // finalLayoutManagerBuilder.
            ChipsLayoutManager.StrategyBuilder finalLayoutManagerBuilder = layoutManagerBuilder.setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT);

            finalLayoutManagerBuilder.withLastRow(true);

            ChipsLayoutManager chipsLayoutManager = finalLayoutManagerBuilder
                    .build();
            rvCityChipLayout.setLayoutManager(chipsLayoutManager);
            // Chip spacing comes from two dimension resources, truncated to whole pixels.
            rvCityChipLayout.addItemDecoration(new SpacingItemDecoration(
                    (int) getResources().getDimension(R.dimen.spacing_tiny),
                    (int) getResources().getDimension(R.dimen.spacing_very_small)));
            // The chip adapter must exist before the location adapter, which is given it.
            chipAdapter = new ProfileCityChipAdapter(this, null, true);
            rvCityChipLayout.setAdapter(chipAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvCityLocationLayout.setLayoutManager(layoutManager);
            rvCityLocationLayout.setNestedScrollingEnabled(false);

            // Receives the chip adapter and the places list as it is at this point.
            locationAdapter = new ProfileCityLocationAdapter(this, chipAdapter, places);
            rvCityLocationLayout.setAdapter(locationAdapter);
        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here; setup then stops at the failing step, with
            // the earlier steps already applied.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When source is filter, back does not close the screen directly; submitCityFilter closes
        // it only after a successful update.
        if (source.equalsIgnoreCase("filter"))
            submitCityFilter();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back icon takes the same path as the system back, including the filter submit.
        if (v.getId() == R.id.back_button) {
            onBackPressed();
        }
    }
}
