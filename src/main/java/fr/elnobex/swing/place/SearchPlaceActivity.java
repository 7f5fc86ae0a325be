/*
 * Searches places near coordinates handed in by the launching intent and lists the results under a
 * search field. onCreate reads the coordinates and an earlier search text, then setupRecyclerView
 * runs setupSearchView before it builds the adapter. setupSearchView styles and pre-fills the
 * field, fires a first search and attaches a text watcher. Each search posts a JSON body and, on
 * success, refills the places list that the adapter reads by reference. Typing is debounced with a
 * Timer, and an emptied field swaps the list for a placeholder.
 */
package fr.elnobex.swing.place;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.api.places.response.PlaceArrayResponse;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.place.adapter.SearchPlaceAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPlaceActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.searchview)
    SearchView searchview;
    @BindView(R.id.rvSearchPlace)
    RecyclerView rvSearchPlace;
    @BindView(R.id.placeHolderSearch)
    LinearLayout placeHolderSearch;
    /**
     * Set to this activity in onCreate and used as the context for the API service, colors,
     * strings and the adapter.
     */
    private Activity activity;
    private SearchPlaceAdapter adapter;
    private double latitude;
    private double longitude;
    /**
     * Shared with the adapter: results are written into this same list, so it is never replaced,
     * only cleared and refilled.
     */
    private ArrayList<SWPlace> places = new ArrayList<>();
    /**
     * Replaced on every qualifying keystroke, since a cancelled Timer accepts no new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Holds the last text of two or more characters; the pending task reads it when it fires, not
     * when it was scheduled.
     */
    private String query;
    private String searchedPlace;

    private void loadSearchResults(String query){
        // Runs asynchronously; the callback only touches the list and views when the response is
        // successful.
        ApiServiceFactory.createAuthService(activity, PlaceApi.class).searchPlaces(AuthTokenHelper.getAuthorizationHeader(),buildSearchParams(query)).enqueue(new Callback<PlaceArrayResponse>() {
            // Response received
            @Override
            public void onResponse(Call<PlaceArrayResponse> request, Response<PlaceArrayResponse> response) {
                if (response.isSuccessful()) {
                    Log.d("responseSearchPlace___", response + "");
                    // Cleared first so each response replaces the previous results; with no place
                    // data the list stays empty.
                    places.clear();
                    if (response.body().getPlaceData() != null) {
                        places.addAll(response.body().getPlaceData().getSwPlaces());
                    }

                    // An empty result hides the list and leaves the placeholder as it is; results
                    // hide the placeholder that clearing the field showed.
                    rvSearchPlace.setVisibility(places.size() > 0 ? View.VISIBLE : View.GONE);
                    if (places.size() > 0) placeHolderSearch.setVisibility(View.GONE);
                    // The adapter is null only if a response arrives before setupRecyclerView has
                    // created it.
                    if (adapter != null) adapter.notifyDataSetChanged();
                }

            }

            // Request failed; errors are ignored
            @Override
            public void onFailure(Call<PlaceArrayResponse> request, Throwable t) {

            }
        });
    }

    private void setupSearchView() {
        try {
            // search_src_text is the SearchView's internal text field, which is styled and watched
            // directly here.
            EditText et = (EditText) searchview.findViewById(R.id.search_src_text);
            et.setTextColor(androidx.core.content.ContextCompat.getColor(activity, android.R.color.white));
            searchview.setQueryHint(activity.getResources().getString(R.string.search_location));
            searchview.clearFocus();
            searchview.findViewById(R.id.search_plate).setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.deepPink));
            if(!searchedPlace.equals("")){
                et.setText(searchedPlace);

            }
            // Moves the cursor after any pre-filled text.
            et.setSelection(et.getText().length());

            // The first search uses the passed text as is, including an empty string.
            loadSearchResults(searchedPlace);
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // One character neither searches nor changes visibility, so earlier results
                    // stay shown. Example: typing "b" does nothing, while "ba" schedules a search
                    // 200 ms later.
                    if (s.length() > 1) {
                        query = s.toString();
                        // Restart the delay so only the last input within 200 ms triggers a search
                        timer.cancel();
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                loadSearchResults(query);
                            }
                        }, 200);
                    } else if (s.length() == 0) {

                        // An empty field hides the list and shows the placeholder without touching
                        // the places list.
                        rvSearchPlace.setVisibility(View.GONE);
                        placeHolderSearch.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            // Any exception stops the remaining setup steps and is only printed.
            e.printStackTrace();
        }
    }


    private void setupRecyclerView() {
        try {
            // Runs before the adapter exists, so the first search is already queued when the list
            // is wired up.
            setupSearchView();
            findViewById(R.id.back_button).setOnClickListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvSearchPlace.setLayoutManager(layoutManager);
            // The adapter receives the places list itself, which loadSearchResults refills in
            // place.
            adapter = new SearchPlaceAdapter(activity, places);
            rvSearchPlace.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Request body for the place search
    private JsonObject buildSearchParams(String query){
        JsonObject map = new JsonObject();
        map.addProperty("search", query);
        // Coordinates stay 0 when the intent carried no extras.
        map.addProperty("latitude", latitude);
        map.addProperty("longitude", longitude);
        // Every request sends an empty page token.
        map.addProperty("next_page_token", "");
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place);
        ButterKnife.bind(this);
        this.activity = SearchPlaceActivity.this;
        if (getIntent().getExtras() != null) {
            latitude = getIntent().getDoubleExtra("lat",0);
            longitude = getIntent().getDoubleExtra("lng",0);
            // Defaults to an empty string when the key is missing from the extras.
            searchedPlace = getIntent().getExtras().getString("searchedPlace", "");

        }
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
