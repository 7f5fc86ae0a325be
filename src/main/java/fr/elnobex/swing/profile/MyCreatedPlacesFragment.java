/*
 * Shows the places the signed-in user has created, in a vertical RecyclerView. onCreateView
 * inflates the layout and binds the views, then setupViews wires the add button, installs the
 * adapter and starts the first load. loadPlaces requests the user's places with the authorization
 * header. On success it refills the shared places list, hands it to MyPlacesAdapter and switches
 * between the list and the empty placeholder. The add button opens PlaceAddSteps with request code
 * 200, and a return with result code 200 triggers a reload.
 */
package fr.elnobex.swing.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.api.places.response.GetAllUserPlaceResponse;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.place.PlaceAddSteps;
import fr.elnobex.swing.profile.adapter.MyPlacesAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCreatedPlacesFragment extends Fragment {

    @BindView(R.id.rvPlaces)
    RecyclerView rvPlaces;
    @BindView(R.id.placesProgress)
    ProgressBar placesProgress;
    @BindView(R.id.fabAddPlaces)
    FloatingActionButton fabAddPlaces;
    @BindView(R.id.placeHolderEmpty)
    LinearLayout placeHolderEmpty;

    private View rootView;

    private MyPlacesAdapter myPlacesAdapter;
    /**
     * The same list instance is reused across loads: each successful response clears and refills
     * it, and then it is passed to the adapter again.
     */
    private ArrayList<SWPlace> places = new ArrayList<>();

    private void setupViews() {
        fabAddPlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 is what onActivityResult checks; PlaceAddSteps must also return
                // result code 200 for the list to reload.
                startActivityForResult(new Intent(getActivity(), PlaceAddSteps.class), 200);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPlaces.setLayoutManager(layoutManager);

        myPlacesAdapter = new MyPlacesAdapter(getActivity());
        rvPlaces.setAdapter(myPlacesAdapter);

        // The progress bar is shown before loading; only the callbacks in loadPlaces hide it
        // again.
        placesProgress.setVisibility(View.VISIBLE);
        loadPlaces();
    }


    private void loadPlaces() {
        // Without a network no request is made and no view visibility is changed here.
        if(SwingUtils.isNetworkAvailable(getActivity())) {
            ApiServiceFactory.createAuthService(getActivity(), PlaceApi.class).getUserPlaces(AuthTokenHelper.getAuthorizationHeader()).enqueue(new Callback<GetAllUserPlaceResponse>() {
                @Override
                public void onFailure(Call<GetAllUserPlaceResponse> call, Throwable t) {
                    //Error
                    placesProgress.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(Call<GetAllUserPlaceResponse> call, Response<GetAllUserPlaceResponse> response) {
                    if (response.isSuccessful()) {
                        placesProgress.setVisibility(View.GONE);
                        // The list is cleared before the body is checked, so a successful response
                        // without a places list leaves places empty.
                        places.clear();
                        // A null places list shows the placeholder and hides the RecyclerView. A
                        // non-null list, even an empty one, takes the first branch, which hides
                        // the placeholder and shows the RecyclerView.
                        if(response != null && response.body().getSwPlaces() != null) {
                            places.addAll(response.body().getSwPlaces());
                            myPlacesAdapter.setPlaces(places);
                            placeHolderEmpty.setVisibility(View.GONE);
                            rvPlaces.setVisibility(View.VISIBLE);
                        } else {
                            placeHolderEmpty.setVisibility(View.VISIBLE);
                            rvPlaces.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-2xx response only hides the progress bar; the list and the
                        // placeholder keep their previous visibility.
                        placesProgress.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 200. Because the activity was started through the fragment's
        // startActivityForResult, its result is delivered to this method.
        if(resultCode == 200 && requestCode == 200) {
            placesProgress.setVisibility(View.VISIBLE);
            loadPlaces();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_created_places, container, false);
        // Binds the @BindView fields to views inside rootView; setupViews uses them, so it must
        // run after this.
        ButterKnife.bind(this, rootView);

        setupViews();
        return rootView;
    }
}
