/*
 * Map screen that finds the device's position, pins it together with the places the server returns
 * around it, and shows a details panel for the place the user picks. Startup builds the views and
 * listeners, asks for the map asynchronously and connects a location client. Once permission and a
 * provider are available, LocationManager delivers fixes to onLocationChanged, which keeps the
 * first one, stores it in fields and preferences, reports it to the server and centers the map
 * there. Each nearby load clears the map, then redraws the location pin, one pin per place with
 * coordinates, and the list of partner places. Camera moves update the search origin and, after
 * one second with no further move, reload around the new center. Picking a pin, or opening with a
 * place in the intent, fills the panel and hides the bottom sheet; a map click or the back icon
 * reverses that.
 */
package fr.elnobex.swing.place;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.places.response.PlaceArrayResponse;
import fr.elnobex.swing.api.places.response.PlaceDetailResponse;
import fr.elnobex.swing.api.user.body.UserLocationBody;
import fr.elnobex.swing.util.AppPreferences;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.event.AgendaActivity;
import fr.elnobex.swing.home.HomeActivity;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.model.SWPlaceEvents;
import fr.elnobex.swing.place.adapter.PlacesMapAdapter;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own Play services connection listener, map-ready, camera and LocationManager
 * listener, so every callback below runs against the same fields.
 */
public class MapActivity extends HomeActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveListener, LocationListener {

    @BindView(R.id.bottom_sheet)
    View bottomSheet;
    @BindView(R.id.fragmentMap)
    View fragmentMap;
    @BindView(R.id.lytMarkerDetails)
    RelativeLayout lytMarkerDetails;
    @BindView(R.id.ivPlaceMoveNext)
    ImageView ivPlaceMoveNext;
    @BindView(R.id.ivChatNotification)
    ImageView ivEvents;
    @BindView(R.id.tvEventCount)
    TextView tvEventCount;
    @BindView(R.id.ivPlaceImage)
    ImageView ivPlaceImage;
    @BindView(R.id.tvPlaceShopName)
    TextView tvPlaceShopName;
    @BindView(R.id.tvPlaceShopType)
    TextView tvPlaceShopType;
    @BindView(R.id.placeRatingBar)
    RatingBar placeRatingBar;
    @BindView(R.id.tvPlaceAddress)
    TextView tvPlaceAddress;
    @BindView(R.id.ivPlaceBack)
    ImageView ivBack;
    @BindView(R.id.buttonCreatePlace)
    TextView buttonCreatePlace;
    @BindView(R.id.placeSearchview)
    SearchView placeSearchview;
    @BindView(R.id.rvPlaces)
    RecyclerView rvPlaces;
    @BindView(R.id.ivMapType)
    ImageView ivMapType;
    /**
     * Null until onMapReady(GoogleMap) runs; code reached before then has to check it, as
     * startLocationUpdates does.
     */
    private GoogleMap googleMap;
    /**
     * Same object as this, kept so anonymous listeners can pass it as a Context without qualifying
     * MapActivity.this.
     */
    private Activity activity;
    /**
     * First fix delivered to onLocationChanged. While it stays null, later fixes are still
     * accepted, and onRestart registers for updates again.
     */
    private Location lastLocation;
    private LocationManager locationManager;
    private BottomSheetBehavior bottomSheetBehavior;
    private GoogleApiClient googleApiClient;
    /**
     * Search origin passed to the search screen and used by the request code 200 reload. The first
     * location reading sets it, then every call to onCameraMove() replaces it, so it follows the map once the
     * user pans.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private PlacesMapAdapter placesMapAdapter;
    private ArrayList<SWPlace> places = new ArrayList<>();
    /**
     * Debounce timer for onCameraMove. It is replaced on each move because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Place whose details are on screen. The panel click handler opens PlaceDetailActivity for it.
     */
    private SWPlace selectedPlace;
    /**
     * Pins from the last nearby load; places without usable coordinates get none, so an index here
     * is not an index into places: each pin carries its place as its tag, which selectedIndex reads.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Position in markers of the highlighted pin, or -1 for none. Every rebuild of markers resets
     * it, because the old positions no longer apply.
     */
    private int selectedIndex = -1;
    /**
     * Pin for the user's own position, built once in initViews and reused by every method that
     * redraws that pin.
     */
    private BitmapDescriptor markerIcon;
    /**
     * Value of the "isFrom" intent extra. "places" means the screen opened on a place passed in
     * the intent; hideMarkerDetails switches it to "home" after the first close.
     */
    private String source = "";
    /**
     * True while a place panel is open. onLocationChanged reads it so a first fix does not pull
     * the camera away from that place.
     */
    private boolean placeOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Initializes the Maps SDK before initViews calls BitmapDescriptorFactory through
        // toMarkerIcon, which happens before the map fragment is ready.
        MapsInitializer.initialize(getApplicationContext());
        initViews();
    }

    /**
     * Fetches the place's detail record only to fill the rating bar. If the network is down, the
     * call fails or the body has no event data, the bar keeps whatever it showed before.
     */
    private void loadPlaceRating(final SWPlace place) {
        if (SwingUtils.isNetworkAvailable(activity)) {
            PlaceApi placeApi = ApiServiceFactory.createAuthService(MapActivity.this, PlaceApi.class);
            Call<PlaceDetailResponse> call = placeApi.getPlaceDetail(AuthTokenHelper.getAuthorizationHeader(), place.getPlaceID());
            call.enqueue(new Callback<PlaceDetailResponse>() {
                @Override
                public void onFailure(Call<PlaceDetailResponse> call,
                              Throwable t) {

                }

                @Override
                public void onResponse(Call<PlaceDetailResponse> call,
                              Response<PlaceDetailResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            SWPlaceEvents placeData = response.body().getSwPlaceEvents();
                            if (placeData != null) {
                                // Rating is set before the star count. The bar always ends with
                                // five stars, and the value comes straight from the server.
                                placeRatingBar.setRating(placeData.getRating());
                                placeRatingBar.setNumStars(5);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the current latitude and longitude fields to the server. Both a failure and the
     * response are ignored, so nothing on screen depends on this call.
     */
    private void sendUserLocation() {
        UserLocationBody userLocationBody = new UserLocationBody();
        userLocationBody.setLatitude(latitude);
        userLocationBody.setLongitude(longitude);
        UserService service = ApiServiceFactory.createAuthService(activity, UserService.class);
        Call<APIResponse> call = service.updateLocation(AuthTokenHelper.getAuthorizationHeader(), userLocationBody);
        call.enqueue(new Callback<APIResponse>() {

            @Override
            public void onFailure(Call<APIResponse> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<APIResponse> call,
                          Response<APIResponse> response) {
                response.isSuccessful();
            }
        });
    }

    /**
     * Shows the agenda tap target on the events icon only when both the global hint preference and
     * the agenda-specific one allow it; a tap outside dismisses it.
     */
    private void showAgendaHint() {
        if (AppPreferences.shouldShowHints(this) && AppPreferences.shouldShowAgendaHint(this)) {
            TapTarget agendaTapTarget = TapTarget.forView(ivEvents, getString(R.string.agenda), getString(R.string.label_to_access_events));
            agendaTapTarget.cancelable(true);
            agendaTapTarget.drawShadow(true);
            agendaTapTarget.descriptionTextColor(R.color.white);
            agendaTapTarget.outerCircleColor(R.color.warm_pink);
            agendaTapTarget.targetCircleColor(R.color.white);
            agendaTapTarget.titleTextColor(R.color.white);
            agendaTapTarget.descriptionTextSize(14);
            agendaTapTarget.textTypeface(Typeface.createFromAsset(getAssets(), "fonts/Muli-Regular.ttf"));
            agendaTapTarget.titleTypeface(Typeface.createFromAsset(getAssets(), "fonts/Muli-SemiBold.ttf"));
            agendaTapTarget.tintTarget(false);
            TapTargetView.showFor(this, agendaTapTarget);
        }
    }

    /**
     * Checks the device's location settings against a high-accuracy request through the Play
     * services client. Any exception while building or sending the check is only printed.
     */
    private void requestLocationSettings() {
        try {
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Ten-second update interval and five-second fastest interval, in milliseconds. Here
            // they only describe the request being checked; the actual fixes come from
            // LocationManager.
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(locationRequest);
            // Passing false leaves out the "never" option that Play services can show in the
            // enable-location dialog.
            builder.setAlwaysShow(false);
            LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(
                        LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult.getStatus();
                    switch (status.getStatusCode()) {
                        // Settings already satisfied: go through the permission path on Android 6
                        // and later, or register for updates directly on older versions.
                        case LocationSettingsStatusCodes.SUCCESS:
                            //Location settings are satisfied, start location updates
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                requestLocationPermission();
                            else
                                startLocationUpdates();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            //Ask the user to enable location through the system dialog
                            try {
                                // Request code 33 brings the dialog's answer to onActivityResult,
                                // which starts updates on RESULT_OK or shows a toast otherwise.
                                status.startResolutionForResult(MapActivity.this, 33);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Error dialog whose only button opens this app's system settings page through a "package"
     * URI, so the user can grant location there.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_error);
        builder.setMessage(R.string.app_needs_location_to_work);
        builder.setPositiveButton(R.string.parameters,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns silently without fine-location permission. Otherwise it pins latitude/longitude,
     * jumps the camera there at zoom 12 and loads nearby places around that same point.
     */
    private void showCurrentLocation() {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
            MarkerOptions myLocationMarkerOptions = new MarkerOptions();
            myLocationMarkerOptions.flat(true);
            myLocationMarkerOptions.icon(markerIcon);
            // Anchor (0.5, 1.0) puts the bottom-center of the icon on the coordinate, so the pin's
            // tip marks the spot.
            myLocationMarkerOptions.anchor(0.5f, 1.0f);
            myLocationMarkerOptions.position(new LatLng(latitude, longitude));
            googleMap.addMarker(myLocationMarkerOptions);
            CameraPosition.Builder position = new CameraPosition.Builder();
            position.target(new LatLng(latitude, longitude));
            position.zoom(12);
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(position.build());
            googleMap.moveCamera(cu);

            LatLng latLng = new LatLng(latitude, longitude);
            loadNearbyPlaces(latLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the client connected it starts updates at once. Otherwise it calls connect(), and
     * onConnected starts them later. A null client does nothing.
     */
    private void connectLocationClient() {
        try {
            if (googleApiClient != null) {
                if (googleApiClient.isConnected()) {
                    startLocationUpdates();
                } else {
                    googleApiClient.connect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the no-provider path and registering this activity with each enabled
     * provider. Only NumberFormatException is caught here; other exceptions propagate to the
     * caller.
     */
    private void startLocationUpdates() {
        try {
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // googleMap can still be null when this runs from onCreate, so the fallback camera
                // move is skipped until the map exists.
                if (googleMap != null) {
                    // Fixed fallback point held in parisLatLng. Its camera update uses the same
                    // zoom 12 as the other camera jumps in this class.
                    LatLng parisLatLng = new LatLng(48.8566, 2.3522);
                    CameraPosition.Builder position = new CameraPosition.Builder();
                    position.target(parisLatLng);
                    position.zoom(12);
                    CameraUpdate cu = CameraUpdateFactory.newCameraPosition(position.build());
                    googleMap.moveCamera(cu);
                }
                // With both providers off, it goes on to the settings check so the user can be
                // prompted to turn location on.
                requestLocationSettings();
            } else {
                // Returns without registering when fine location is not granted. The permission
                // result handler calls this method again after a grant.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    return;
                boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                if (isGPSEnabled) {
                    // A minimum time and distance of 0 deliver every fix. onLocationChanged keeps
                    // only the first and then unregisters, so the listener stays registered only
                    // until that first fix.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                }

                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
                }

                if (!isNetworkEnabled && !isGPSEnabled) {
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();

                    AppPreferences.saveLatitude(String.valueOf(latitude), activity);
                    AppPreferences.saveLongitude(String.valueOf(longitude), activity);
                    showCurrentLocation();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap for use as a marker
     * icon. For example, a 48x64 drawable gives a 48x64 bitmap with the drawable's bounds set to
     * fill it.
     */
    private BitmapDescriptor toMarkerIcon(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Runs once from onCreate. It wires views, starts the map and location setup, and creates the
     * list adapter over the shared places list.
     */
    private void initViews() {
        // Null when the extra is absent. Any other value besides "places" takes the normal map
        // flow.
        source = getIntent().getStringExtra("isFrom");

        markerIcon = toMarkerIcon(ContextCompat.getDrawable(activity, R.drawable.map_location_drawable));

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMap)).getMapAsync(this);

        // Built once per activity instance; later reconnects go through connectLocationClient and
        // onConnectionSuspended(int).
        if (googleApiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            builder.addApi(LocationServices.API);
            googleApiClient = builder.build();
            googleApiClient.connect();
        }

        // Assigned before any Play services callback can run: connect() returns at once and
        // onConnected arrives later, and startLocationUpdates needs this manager.
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // The runtime permission flow applies from Android 6 on. Older versions hold location from
        // install, so updates start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestLocationPermission();
        else
            startLocationUpdates();

        showAgendaHint();

        // If the sheet comes up expanded it is collapsed, so the map is visible first.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // The search submit is taken from the SearchView's inner text field. It opens
        // SearchPlaceActivity with the current search origin rather than filtering this screen.
        final EditText searchEditText = placeSearchview.findViewById(R.id.search_src_text);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startActivity(new Intent(activity,
                            SearchPlaceActivity.class).
                            putExtra("lat", latitude).
                            putExtra("lng", longitude).
                            putExtra("searchedPlace", searchEditText.getText().toString()));
                    // Returning true consumes the search action; any other editor action returns
                    // false and is left to the default handling.
                    return true;
                }
                return false;
            }
        });

        ivMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between normal and hybrid. Any map type other than normal switches to
                // normal.
                if(googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL){
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }else
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            }
        });

        ivEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AgendaActivity.class));
            }
        });

        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(activity);
        recyclerLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPlaces.setLayoutManager(recyclerLayoutManager);

        // The adapter starts on the places list. Each load then replaces its contents through
        // setPlaces with only the partner places.
        placesMapAdapter = new PlacesMapAdapter(activity, places, null);

        // Nested scrolling is turned off so the list scrolls together with the bottom sheet that
        // holds it.
        rvPlaces.setNestedScrollingEnabled(false);
        rvPlaces.setAdapter(placesMapAdapter);
    }

    /**
     * Request body for the nearby search. The search text and next_page_token are sent as empty
     * strings, so the coordinates are the only values filled in.
     */
    private JsonObject buildPlacesRequest(Double latitude, Double longitude) {
        JsonObject params = new JsonObject();
        params.addProperty("search", "");
        params.addProperty("latitude", latitude);
        params.addProperty("longitude", longitude);
        params.addProperty("next_page_token", "");

        return params;
    }

    /**
     * Skipped entirely when offline. On success it rebuilds all map state from the response; on
     * failure only an SSL error shows a dialog, and other failures are silent.
     */
    private void loadNearbyPlaces(LatLng targetLatLng) {
        if (SwingUtils.isNetworkAvailable(activity)) {
            PlaceApi placeService = ApiServiceFactory.createAuthService(MapActivity.this, PlaceApi.class);
            Call<PlaceArrayResponse> call = placeService.searchPlaces(AuthTokenHelper.getAuthorizationHeader(),
                    buildPlacesRequest(targetLatLng.latitude, targetLatLng.longitude));
            call.enqueue(new Callback<PlaceArrayResponse>() {
                @Override
                public void onFailure(Call<PlaceArrayResponse> call,
                              Throwable t) {
                    if (t instanceof SSLException) {
                        // The dialog is built only while the activity is alive, and any exception
                        // while showing it is printed.
                        if (activity != null && !isFinishing()) {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage(getString(R.string.error_occurred));
                                builder.setPositiveButton(android.R.string.yes, null);
                                builder.create();
                                AlertDialog dialog = builder.create();
                                dialog.setCancelable(true);
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onResponse(Call<PlaceArrayResponse> call,
                              Response<PlaceArrayResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            Log.d("responsePlaceData___", "" + response);
                            // The reset order matters. googleMap.clear() removes every pin,
                            // including the location and selection pins. markers and selectedIndex
                            // must follow so no stale Marker or index remains.
                            places.clear();
                            googleMap.clear();
                            markers.clear();
                            selectedIndex = -1;

                            // When the screen came from a place, the panel is left open. Otherwise
                            // the load closes it and shows the bottom sheet again.
                            if (!source.equals("places")) {
                                lytMarkerDetails.setVisibility(View.GONE);
                                ivBack.setVisibility(View.GONE);
                                bottomSheet.setVisibility(View.VISIBLE);
                            }

                            // The location pin is redrawn from the saved preference strings, not
                            // the fields, and only when both strings are non-null and non-empty.
                            if ((AppPreferences.getLatitude(activity) != null) && (!AppPreferences.getLatitude(activity).equals(""))
                                    && (AppPreferences.getLongitude(activity) != null) && (!AppPreferences.getLongitude(activity).equals(""))) {
                                MarkerOptions myLocationMarkerOptions = new MarkerOptions();
                                myLocationMarkerOptions.flat(true);
                                myLocationMarkerOptions.icon(markerIcon);
                                myLocationMarkerOptions.anchor(0.5f, 1.0f);
                                myLocationMarkerOptions.position(new LatLng(Double.parseDouble(AppPreferences.getLatitude(activity)), Double.parseDouble(AppPreferences.getLongitude(activity))));
                                googleMap.addMarker(myLocationMarkerOptions);
                            }

                            // With no place data the list stays empty after the clear above, and
                            // the list view is hidden below.
                            if (response != null && response.body().getPlaceData() != null) {
                                places.addAll(response.body().getPlaceData().getSwPlaces());
                            }

                            if (places.size() > 0) {
                                rvPlaces.setVisibility(View.VISIBLE);
                            } else {
                                rvPlaces.setVisibility(View.GONE);
                            }

                            // The list gets only places whose status is "partner", matched
                            // ignoring case, while the map below pins every place.
                            ArrayList<SWPlace> visiblePlaces = new ArrayList<>();
                            for (SWPlace place : places) {
                                if (place.getPlaceStatus().equalsIgnoreCase("partner")) {
                                    visiblePlaces.add(place);
                                }
                            }

                            if (placesMapAdapter != null) {
                                placesMapAdapter.setPlaces(visiblePlaces);
                            }

                            for (int i = 0; i < places.size(); i++) {
                                // A place is pinned only when both coordinate strings are longer
                                // than four characters. For example, "48.8" (4 characters) is
                                // skipped and "48.85" is pinned.
                                if ((places.get(i).getPlaceLatitude().length() > 4) && (places.get(i).getPlaceLongitude().length() > 4)) {
                                    Drawable drawable;
                                    // Pin color by exact status: "partner" pinkish, "none" the
                                    // copy_2 grey, and every other value the plain grey.
                                    // hideMarkerDetails and selectMarker use the same mapping to
                                    // restore a pin.
                                    if (places.get(i).getPlaceStatus().equals("partner")) {
                                        drawable = ContextCompat.getDrawable(activity, R.drawable.icn_pin_pinkish);
                                    } else if (places.get(i).getPlaceStatus().equals("none")) {
                                        drawable = ContextCompat.getDrawable(activity, R.drawable.icn_pin_grey_copy_2);
                                    } else {
                                        drawable = ContextCompat.getDrawable(activity, R.drawable.icn_pin_grey);
                                    }

                                    BitmapDescriptor icon = toMarkerIcon(drawable);

                                    MarkerOptions myMarker = new MarkerOptions();
                                    myMarker.position(
                                            new LatLng(Double.parseDouble(places.get(i).getPlaceLatitude())
                                                    , Double.parseDouble(places.get(i).getPlaceLongitude())));
                                    myMarker.icon(icon);
                                    // Places get z-index 0.5; the location pin keeps the default,
                                    // so place pins draw above it where they overlap.
                                    myMarker.zIndex(0.5f);

                                    Marker marker = googleMap.addMarker(myMarker);
                                    // The tag carries the place itself, which is how selectMarker
                                    // finds the place behind a pin.
                                    marker.setTag(places.get(i));
                                    markers.add(marker);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks only when neither fine nor coarse location is granted, and then asks only for fine.
     * Request code 33 leads to onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void requestLocationPermission() {
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 33);
            } else {
                connectLocationClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the details panel and restores the highlighted pin's normal icon. It is reached from
     * a map click, the back icon, and public callers.
     */
    public void hideMarkerDetails() {
        placeOpened = false;
        // The first close after opening on a passed place recenters on the user and reloads nearby
        // places. Switching source to "home" makes later closes skip this.
        if (source.equals("places")) {
            showCurrentLocation();
            source = "home";
        }

        if (lytMarkerDetails.getVisibility() == View.VISIBLE) {
            lytMarkerDetails.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            bottomSheet.setVisibility(View.VISIBLE);

            // The pin goes back to the status color loadNearbyPlaces gave it, read from the place
            // in its tag.
            if (selectedIndex > -1) {
                if (((SWPlace) markers.get(selectedIndex).getTag()).getPlaceStatus().equals("partner")) {
                    markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_pinkish));
                } else if (((SWPlace) markers.get(selectedIndex).getTag()).getPlaceStatus().equals("none")) {
                    markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_grey_copy_2));
                } else {
                    markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_grey));
                }
            }
            selectedIndex = -1;
        }
    }

    //Google Api Client Callback
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onCameraIdle() {

    }

    /**
     * Every move makes the camera target the new search origin, then restarts a one-second wait
     * before reloading. Moves at 0, 300 and 700 ms give a single load near 1700 ms, around the
     * last target.
     */
    @Override
    public void onCameraMove() {
        final LatLng target = googleMap.getCameraPosition().target;
        latitude = target.latitude;
        longitude = target.longitude;
        Log.e("newLatLng____", target.latitude + "________" + target.longitude);

        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread. No reload happens while the details panel is
                // visible, so a move caused by opening a place does not wipe its pins.
                if (lytMarkerDetails.getVisibility() == View.GONE) {
                    loadNearbyPlaces(target);
                }
            }
        }, 1000);
    }

    /**
     * isFrom 0 means the place did not come from a map pin: a selection pin is added and the
     * camera jumps to it at zoom 12. Any other value leaves the camera and pins as they are. The
     * panel is filled either way.
     */
    public void showPlaceDetails(final SWPlace place, int isFrom) {

        if (isFrom == 0) {
            placeOpened = true;

            // This selection pin is not added to markers. The next nearby load's googleMap.clear()
            // removes it.
            BitmapDescriptor icon = toMarkerIcon(ContextCompat.getDrawable(activity, R.drawable.icn_map_copy_2));
            GoogleMap gMap = googleMap;
            MarkerOptions selectionMarkerOptions = new MarkerOptions();
            selectionMarkerOptions.flat(true);
            selectionMarkerOptions.icon(icon);
            selectionMarkerOptions.anchor(0.5f, 1.0f);
            selectionMarkerOptions.zIndex(0.5f);
            selectionMarkerOptions.position(new LatLng(Double.parseDouble(place.getPlaceLatitude()), Double.parseDouble(place.getPlaceLongitude())));
            gMap.addMarker(selectionMarkerOptions);

            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(new LatLng(Double.parseDouble(place.getPlaceLatitude()), Double.parseDouble(place.getPlaceLongitude())));
            builder.zoom(12);

            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(builder.build());
            googleMap.moveCamera(cu);
        }

        lytMarkerDetails.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        bottomSheet.setVisibility(View.GONE);

        if (place.getPlaceName() != null) {
            String name;

            // Only one leading space is removed: " Cafe" becomes "Cafe", and "  Cafe" becomes "
            // Cafe".
            if (place.getPlaceName().startsWith(" ")) {
                name = place.getPlaceName().substring(1, place.getPlaceName().length());
            } else {
                name = place.getPlaceName();
            }

            tvPlaceShopName.setText(name);
        }

        if (place.getPlacesTypes() != null && place.getPlacesTypes().size() > 0) {
            StringBuilder placeType = new StringBuilder();

            // Type labels are joined with " - ". For example, three types give "A - B - C". With
            // no types the field is blanked.
            for (int i = 0; i < place.getPlacesTypes().size(); i++) {
                if (placeType.length() == 0) {
                    placeType = new StringBuilder(SwingUtils.getPlaceTypeLabel(place.getPlacesTypes().get(i), activity));
                } else {
                    placeType.append(" - ").append((SwingUtils.getPlaceTypeLabel(place.getPlacesTypes().get(i), activity)));
                }
            }

            tvPlaceShopType.setText(placeType);
        } else {
            tvPlaceShopType.setText("");
        }

        // Without an address the view keeps the previous place's text.
        if (place.getPlaceAddress() != null) {
            tvPlaceAddress.setText(place.getPlaceAddress());
        }

        loadPlaceRating(place);

        // Picasso loads the photo URL into the image view asynchronously; a null photo shows the
        // no_image drawable at once.
        if (place.getPlacePhoto() != null) {
            Picasso.get().load(place.getPlacePhoto()).into(ivPlaceImage);
        } else {
            ivPlaceImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.no_image));
        }

        // The count is formatted with the device locale into the event_count string and is hidden
        // at zero.
        if (place.getEventCount() > 0) {
            tvEventCount.setText(String.format(Locale.getDefault(), activity.getString(R.string.event_count), place.getEventCount()));
            tvEventCount.setVisibility(View.VISIBLE);
        } else {
            tvEventCount.setVisibility(View.GONE);
        }

        // Any status other than "none" shows the arrow to the detail screen, matching the panel
        // click handler in onMapReady(GoogleMap). "none" places get the create button instead, which passes
        // the place's fields to PlaceAddSteps.
        if (!place.getPlaceStatus().equalsIgnoreCase("none")) {
            ivPlaceMoveNext.setVisibility(View.VISIBLE);
            buttonCreatePlace.setVisibility(View.GONE);
        } else {
            if (place.getPlaceStatus().equalsIgnoreCase("validated")) {
                ivPlaceMoveNext.setVisibility(View.VISIBLE);
            } else {
                ivPlaceMoveNext.setVisibility(View.GONE);
            }

            buttonCreatePlace.setVisibility(View.VISIBLE);
            buttonCreatePlace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, PlaceAddSteps.class)
                            .putExtra("id", place.getPlaceID())
                            .putExtra("address", place.getPlaceAddress())
                            .putExtra("name", place.getPlaceName())
                            .putExtra("city", place.getPlaceCity())
                            .putExtra("zip_code", place.getPlaceZipCode())
                            .putExtra("latitude", place.getPlaceLatitude())
                            .putExtra("longitude", place.getPlaceLongitude()));
                }
            });
        }
    }

    /**
     * Clicking the pin that is already highlighted does nothing. Otherwise the previous pin gets
     * its status icon back, the new one gets the selection icon, and its tagged place fills the
     * panel without moving the camera.
     */
    public void selectMarker(int clickedMarkerIndex) {
        // A pin outside markers, such as the location or selection pin, gives -1. The previous pin
        // is restored and selectedIndex becomes -1, then markers.get(-1) throws into the catch, so
        // the panel is left as it was.
        if (clickedMarkerIndex != selectedIndex) {
            try {
                if (selectedIndex > -1) {
                    if (((SWPlace) markers.get(selectedIndex).getTag()).getPlaceStatus().equals("partner")) {
                        markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_pinkish));
                    } else if (((SWPlace) markers.get(selectedIndex).getTag()).getPlaceStatus().equals("none")) {
                        markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_grey_copy_2));
                    } else {
                        markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icn_pin_grey));
                    }
                }

                selectedIndex = clickedMarkerIndex;
                markers.get(selectedIndex).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.icn_map_copy_2));

                selectedPlace = (SWPlace) markers.get(selectedIndex).getTag();
                showPlaceDetails(selectedPlace, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public int getSelectedMenuItemId() {
        return R.id.action_map;
    }

    /**
     * Reconnects right away. onConnected then starts location updates again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (googleApiClient != null)
            googleApiClient.connect();
    }

    /**
     * Code 33 is the location-settings resolution started in requestLocationSettings. Code 200
     * with RESULT_PLACE_CHANGED reloads the pins.
     */
    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        if (requestCode == 33) {
            if (result == RESULT_OK)
                startLocationUpdates();
            else
                Toast.makeText(activity, R.string.you_must_enable_location, Toast.LENGTH_LONG).show();
        } else if (requestCode == 200 && result == PlaceDetailActivity.RESULT_PLACE_CHANGED) {
            // Reloads around latitude and longitude, which follow the last camera move reported to
            // onCameraMove().
            LatLng latLng = new LatLng(latitude, longitude);
            loadNearbyPlaces(latLng);
        }
    }

    /**
     * Only the first non-null fix is used. It is stored in the fields and in preferences as
     * strings, sent to the server, and shown on the map unless a place panel is open.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (lastLocation == null) {
            if (location != null) {
                lastLocation = location;
                // Unregisters from every provider after the first fix, so later device movement
                // does not move the map.
                locationManager.removeUpdates(this);
                Log.d("location", String.valueOf(location.getLatitude()) + " - " + String.valueOf(location.getLongitude()));
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
                AppPreferences.saveLatitude(String.valueOf(latitude), activity);
                AppPreferences.saveLongitude(String.valueOf(longitude), activity);
                sendUserLocation();
                if (!placeOpened) showCurrentLocation();
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * Request code 33 is the fine-location request from requestLocationPermission. An empty
     * result, which comes from a cancelled request, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 33:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                } else {
                    showPermissionDeniedDialog();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The listener is removed in onStop; register it again while no reading has arrived.
        if (lastLocation == null)
            startLocationUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Stops updates and disconnects while the screen is not visible. onRestart and onConnected
     * take care of resuming.
     */
    @Override
    public void onStop() {
        locationManager.removeUpdates(this);
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Reached after connect() from initViews, connectLocationClient or onConnectionSuspended.
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    /**
     * The map is null until this runs. It registers the camera listeners and, if a provider is on
     * and a saved position exists, pins that position and jumps there so the map starts before a
     * new fix.
     */
    @Override
    public void onMapReady(GoogleMap gMap) {
        this.googleMap = gMap;
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnCameraMoveListener(this);

        // The saved strings are parsed as doubles, so both preferences must hold numeric text when
        // this condition is true.
        if ((locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                && AppPreferences.getLatitude(activity).length() != 0 && AppPreferences.getLongitude(activity).length() != 0) {

            MarkerOptions myLocationMarkerOptions = new MarkerOptions();
            myLocationMarkerOptions.flat(true);
            myLocationMarkerOptions.icon(markerIcon);
            myLocationMarkerOptions.anchor(0.5f, 1.0f);
            myLocationMarkerOptions.position(new LatLng(Double.parseDouble(AppPreferences.getLatitude(activity)),
                    Double.parseDouble(AppPreferences.getLongitude(activity))));
            googleMap.addMarker(myLocationMarkerOptions);

            CameraPosition.Builder position = new CameraPosition.Builder();
            position.target(new LatLng(Double.parseDouble(AppPreferences.getLatitude(activity)),
                    Double.parseDouble(AppPreferences.getLongitude(activity))));
            position.zoom(12);
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(position.build());
            googleMap.moveCamera(cu);
        }

        // Opening with source "places" shows the place passed as a serializable extra, with its
        // own pin and camera jump.
        if (source.equals("places")) {
            selectedPlace = (SWPlace) getIntent().getSerializableExtra("places");
            showPlaceDetails(selectedPlace, 0);
            placeOpened = true;
        }

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                hideMarkerDetails();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMarkerDetails();
            }
        });

        // Pins are located by identity in markers. Returning false keeps the map's default click
        // behavior of centering on the marker, and onCameraMove then skips the reload because the
        // panel is visible.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                int index = markers.indexOf(marker);

                selectMarker(index);
                return false;
            }
        });

        // A tap on the panel opens the detail screen for any place whose status is not exactly
        // "none".
        lytMarkerDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPlace != null) {
                    if (!selectedPlace.getPlaceStatus().equals("none")) {
                        activity.startActivity(new Intent(activity, PlaceDetailActivity.class)
                                .putExtra("places", selectedPlace));
                    }
                }
            }
        });
    }
}
