/*
 * Shows the signed-in user's favorite places. onCreateView inflates the layout and binds the
 * views, and setupViews shows the progress bar, sets a vertical layout manager and starts a load.
 * loadFavoritePlaces requests the favorites with the authorization header. On success it builds a
 * new PlacesMapAdapter over the returned list and this fragment, and shows the placeholder when
 * the list is null or empty. Failures and non-2xx responses show an error toast. onActivityResult
 * reloads when both the request code and the result code are 200.
 */
package fr.elnobex.swing.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.api.places.response.FavoritePlacesResponse;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.place.adapter.PlacesMapAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFavoritePlacesFragment extends Fragment {

    @BindView(R.id.favorite_places_recyclerview)
    public RecyclerView favoritePlacesRecyclerview;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.placeHolderEmpty)
    public LinearLayout placeHolderEmpty;

    /**
     * Replaced by each successful response and shared with the adapter built in the same callback.
     */
    private List<SWPlace> favoritePlaces;
    private PlacesMapAdapter placesMapAdapter;

    private View rootView;
    private PlaceApi placesService;

    private void setupViews() {
        progressBar.setVisibility(View.VISIBLE);
        favoritePlacesRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        loadFavoritePlaces();
    }

    public void loadFavoritePlaces() {

        // A new service is created and stored on every load. Unlike the other loaders shown, this
        // method does not check connectivity first.
        placesService = ApiServiceFactory.createAuthService(getActivity(), PlaceApi.class);

        placesService.getFavoritePlaces(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<FavoritePlacesResponse>() {
            @Override
            public void onFailure(Call<FavoritePlacesResponse> call, Throwable t) {

                progressBar.setVisibility(View.GONE);

                // getResources and getActivity require the fragment to be attached, and the
                // callback can arrive after it is detached; the progress bar is hidden before this
                // guard either way.
                if (isAdded()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Call<FavoritePlacesResponse> call, Response<FavoritePlacesResponse> response) {
                // When the fragment is detached the whole response is ignored, including hiding
                // the progress bar.
                if (isAdded()) {
                    if (response.isSuccessful()) {
                        FavoritePlacesResponse favoritePlacesResponse = response.body();
                        favoritePlaces = favoritePlacesResponse.getFavoritePlaces();
                        // A new adapter is built for every load rather than updating the previous
                        // one, and this fragment is passed to it.
                        placesMapAdapter = new PlacesMapAdapter(getActivity(), favoritePlaces, MyFavoritePlacesFragment.this);
                        favoritePlacesRecyclerview.setAdapter(placesMapAdapter);
                        // A null list is treated the same as an empty one, and either shows the
                        // placeholder.
                        if (favoritePlaces == null || favoritePlaces.size() == 0) {
                            placeHolderEmpty.setVisibility(View.VISIBLE);
                        } else {
                            placeHolderEmpty.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both successful and non-2xx responses, but only while the
                    // fragment is attached.
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The reload needs both codes to equal 200, the same pair used in MyCreatedPlacesFragment.
        if(resultCode == 200 && requestCode == 200) {
            progressBar.setVisibility(View.VISIBLE);
            loadFavoritePlaces();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_my_favorite_places, container, false);
        ButterKnife.bind(this, rootView);

        setupViews();
        return rootView;
    }
}
