/*
 * Second step of adding a place: a form for name, address, zip code, city, phone, email, a cropped
 * photo and place types, with a link to the opening-times screen. newInstance stores prefill
 * values that initViews copies into the fields after onCreateView binds them. Type tiles toggle
 * keys in placeTypes, and the photo tile starts the cropper once storage permission is held,
 * leaving the cropped Uri in placePhoto. When validateForm passes, locateAndSave resolves
 * coordinates and savePlace writes all of it, plus the opening items, into the SWPlace held by
 * SwingApplication.
 */
package fr.elnobex.swing.place.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.model.SWOpeningItem;
import fr.elnobex.swing.model.SWOpenings;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.place.schedule.PlaceScheduleTime;
import fr.elnobex.swing.util.SwingUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlaceAddStep2 extends Fragment implements View.OnClickListener{


    /**
     * Values are assigned straight to fields, and the arguments Bundle is attached empty. A
     * placeID above zero later becomes the place's id, and a non-empty latitude or longitude makes
     * locateAndSave skip geocoding.
     */
    public static PlaceAddStep2 newInstance(String placeName, String placeAddress,String placeCity, String placeZipCode, String placeLatitude,String placeLongitude, int placeID) {

        PlaceAddStep2 fragmentAddPlaceFromPlaceFragment = new PlaceAddStep2();

        Bundle args = new Bundle();
        fragmentAddPlaceFromPlaceFragment.setArguments(args);
        fragmentAddPlaceFromPlaceFragment.placeName = placeName;
        fragmentAddPlaceFromPlaceFragment.placeAddress = placeAddress;
        fragmentAddPlaceFromPlaceFragment.placeCity = placeCity;
        fragmentAddPlaceFromPlaceFragment.placeZipCode = placeZipCode;
        fragmentAddPlaceFromPlaceFragment.placeLatitude = placeLatitude;
        fragmentAddPlaceFromPlaceFragment.placeLongitude = placeLongitude;
        fragmentAddPlaceFromPlaceFragment.placeID = placeID;

        return fragmentAddPlaceFromPlaceFragment;
    }


    /**
     * Kept across onCreateView calls, so the layout is inflated only once and the same view tree
     * is rebound and returned.
     */
    private View rootView;

    @BindView(R.id.llAddOpeningTime) LinearLayout llAddOpeningTime;

    @BindView(R.id.lytAddPlaceTypeShop) LinearLayout lytAddPlaceTypeShop;
    @BindView(R.id.lytAddPlaceTypeHotel) LinearLayout lytAddPlaceTypeHotel;
    @BindView(R.id.lytAddPlaceTypeRestaurant) LinearLayout lytAddPlaceTypeRestaurant;
    @BindView(R.id.lytAddPlaceTypeClub) LinearLayout lytAddPlaceTypeClub;
    @BindView(R.id.lytAddPlaceTypeSauna) LinearLayout lytAddPlaceTypeSauna;

    @BindView(R.id.ivPlaceImage) ImageView ivPlaceImage;
    @BindView(R.id.ivAddPlaceTypeShop) ImageView ivAddPlaceTypeShop;
    @BindView(R.id.ivAddPlaceTypeHotel) ImageView ivAddPlaceTypeHotel;
    @BindView(R.id.ivAddPlaceTypeRestaurant) ImageView ivAddPlaceTypeRestaurant;
    @BindView(R.id.ivAddPlaceTypeClub) ImageView ivAddPlaceTypeClub;
    @BindView(R.id.ivAddPlaceTypeSauna) ImageView ivAddPlaceTypeSauna;
    @BindView(R.id.tvAddOpeningTime) TextView tvAddOpeningTime;
    @BindView(R.id.edPlaceName) EditText edPlaceName;
    @BindView(R.id.edPlaceAddress) EditText edPlaceAddress;
    @BindView(R.id.edPlaceCity) EditText edPlaceCity;
    @BindView(R.id.edPlaceNo) EditText edPlaceNo;
    @BindView(R.id.edPlaceZipCode) EditText edPlaceZipCode;
    @BindView(R.id.edPlaceEmail) EditText edPlaceEmail;
    @BindView(R.id.rlAddUserPhoto) RelativeLayout rlAddUserPhoto;

    /**
     * Set from getActivity() in onCreateView. It serves as the Context for drawables, permission
     * checks, the cropper, the geocoder and toasts.
     */
    private Activity hostActivity;

    /**
     * Cropped image Uri as text. It stays empty until a crop returns RESULT_OK.
     */
    private String placePhoto = "";
    private String placeName = "";
    private String placeAddress = "";
    private String placeCity = "";
    private String placeZipCode = "";
    /**
     * Text coordinates from newInstance. locateAndSave parses them when either one is non-empty.
     */
    private String placeLatitude = "";
    private String placeLongitude = "";
    private int    placeID = 0;
    /**
     * Selected type keys in the order they were tapped. Toggling through onClick adds a key only
     * when it is absent, and savePlace uses the first key as the main type.
     */
    private ArrayList<String> placeTypes = new ArrayList<>();
    /**
     * Reset to null in validateForm and set by locateAndSave right before savePlace reads it.
     */
    private Location location;


    @Override
    public void onClick(View view) {

        // Each type tile toggles: a key already present is removed, otherwise it is added.
        // Example: tapping Club, Sauna, then Club again leaves [sauna].
        switch (view.getId()){
            case R.id.lytAddPlaceTypeShop:
                if (placeTypes.contains(PLACE_TYPE_SHOP))                               deselectPlaceType(PLACE_TYPE_SHOP,ivAddPlaceTypeShop);
                else                                                                    selectPlaceType(PLACE_TYPE_SHOP, ivAddPlaceTypeShop);
                break;
            case R.id.lytAddPlaceTypeHotel:
                if (placeTypes.contains(PLACE_TYPE_HOTEL))                              deselectPlaceType(PLACE_TYPE_HOTEL,ivAddPlaceTypeHotel);
                else                                                                    selectPlaceType(PLACE_TYPE_HOTEL, ivAddPlaceTypeHotel);
                break;
            case R.id.lytAddPlaceTypeRestaurant:
                if (placeTypes.contains(PLACE_TYPE_RESTAURANT))                         deselectPlaceType(PLACE_TYPE_RESTAURANT, ivAddPlaceTypeRestaurant);
                else                                                                    selectPlaceType(PLACE_TYPE_RESTAURANT, ivAddPlaceTypeRestaurant);
                break;
            case R.id.lytAddPlaceTypeClub:
                if (placeTypes.contains(PLACE_TYPE_CLUB))                               deselectPlaceType(PLACE_TYPE_CLUB, ivAddPlaceTypeClub);
                else                                                                    selectPlaceType(PLACE_TYPE_CLUB, ivAddPlaceTypeClub);
                break;
            case R.id.lytAddPlaceTypeSauna:
                if (placeTypes.contains(PLACE_TYPE_SAUNAGYM))                           deselectPlaceType(PLACE_TYPE_SAUNAGYM, ivAddPlaceTypeSauna);
                else                                                                    selectPlaceType(PLACE_TYPE_SAUNAGYM, ivAddPlaceTypeSauna);
                break;

            case R.id.rlAddUserPhoto:
                // If permission is already held, the cropper starts at once. Otherwise a request
                // is sent, and onRequestPermissionsResult starts the cropper when permission is
                // granted.
                if (checkStoragePermission()){
                    CropImage.ActivityBuilder cropImageBuilder = CropImage.activity();
                    cropImageBuilder.setGuidelines(CropImageView.Guidelines.ON);
                    cropImageBuilder.start(hostActivity);
                }
                break;
            case R.id.tvAddOpeningTime :
            case R.id.llAddOpeningTime :
                // Opens the schedule screen. savePlace later reads the opening items from
                // SwingApplication, not from a result of this activity.
                getActivity().startActivity(new Intent(getActivity(), PlaceScheduleTime.class));
                break;
        }
    }

    /**
     * Adds the key with no duplicate check, since onClick calls this only for absent keys. The add
     * runs before the drawable lookup, so an exception there is printed and the key stays
     * selected.
     */
    public void selectPlaceType(String placeType, ImageView icon) {

        try {
            placeTypes.add(placeType);
            icon.setBackground(ContextCompat.getDrawable(hostActivity, R.drawable.rounded_corner_warmpink));
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * ArrayList.remove(Object) drops the first equal entry. An absent key leaves the list
     * unchanged, while the icon still gets the grey outline.
     */
    private void deselectPlaceType(String placeType, ImageView icon) {

        try {
            placeTypes.remove(placeType);
            icon.setBackground(ContextCompat.getDrawable(hostActivity, R.drawable.rounded_corner_grey_stroke));
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_place_add_step2, container, false);
        }
        // Binding runs on every call, so the fields point at the views of rootView whether it was
        // freshly inflated or reused.
        ButterKnife.bind(this, rootView);
        hostActivity = getActivity();
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // Listeners and prefill use the fields bound just above, so initViews must follow bind.
        initViews();

        return rootView;
    }

    private void initViews() {

        llAddOpeningTime.setOnClickListener(this);
        tvAddOpeningTime.setOnClickListener(this);
        rlAddUserPhoto.setOnClickListener(this);
        lytAddPlaceTypeShop.setOnClickListener(this);
        lytAddPlaceTypeHotel.setOnClickListener(this);
        lytAddPlaceTypeRestaurant.setOnClickListener(this);
        lytAddPlaceTypeClub.setOnClickListener(this);
        lytAddPlaceTypeSauna.setOnClickListener(this);

        // Name and address are set as given; city and zip code are set only when non-null.
        edPlaceName.setText(placeName);
        edPlaceAddress.setText(placeAddress);
        if (placeCity != null)          edPlaceCity.setText(placeCity);
        if (placeZipCode != null)       edPlaceZipCode.setText(placeZipCode);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu must hold an action_prev item, since findItem's result is used without a null
        // check.
        menu.findItem(R.id.action_prev).setVisible(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
            super.onAttach(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is read, matching the single permission asked for in
        // checkStoragePermission.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.ActivityBuilder cropImageBuilder = CropImage.activity();
                cropImageBuilder.setGuidelines(CropImageView.Guidelines.ON);
                cropImageBuilder.start(hostActivity);
            }
        }
    }

    public boolean checkStoragePermission() {
        // Before API 23, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = hostActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Returns false after asking. The caller then does nothing, and the cropper is
                // started from onRequestPermissionsResult instead.
                ActivityCompat.requestPermissions(hostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            try {
                // CropImage parses the returned Intent into the crop outcome.
                CropImageView.CropResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // The Uri is kept as text for savePlace and also shown in the preview image.
                    placePhoto = resultUri.toString();
                    ivPlaceImage.setImageURI(resultUri);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // crop error
                    result.getError();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }


        }
        // Every request code, including the crop one, also goes to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies opening time, closing time and the closed flag from the entry's value into
     * openingItem, and returns that same object.
     */
    public SWOpeningItem copyOpening(SWOpeningItem openingItem, Map.Entry<String, SWOpeningItem> entry){
        openingItem.setOpening_time(entry.getValue().getOpening_time());
        openingItem.setClosing_time(entry.getValue().getClosing_time());
        openingItem.setClosed(entry.getValue().getClosed());
        return openingItem;
    }

    /**
     * Must run only after location is set and placeTypes holds at least one key, as validateForm
     * and locateAndSave ensure; a null location or an empty list throws here. It writes into the
     * shared SWPlace obtained from SwingApplication.
     */
    private void savePlace() {

        SWPlace p = SwingApplication.getInstance().getPlace();

        // A placeID of zero or less leaves the place's existing id untouched.
        if (placeID > 0)    p.setPlaceID(placeID);

        p.setPlaceName(edPlaceName.getText().toString().trim());
        p.setPlaceAddress(edPlaceAddress.getText().toString().trim());
        p.setPlaceCity(edPlaceCity.getText().toString().trim());
        p.setPlacePhone(edPlaceNo.getText().toString().trim());
        p.setPlaceMail(edPlaceEmail.getText().toString().trim());
        p.setPlaceZipCode(edPlaceZipCode.getText().toString().trim());
        p.setPlacePhoto(placePhoto);
        // Coordinates are stored as decimal strings; for example, 48.85 becomes "48.85".
        p.setPlaceLatitude(String.valueOf(location.getLatitude()));
        p.setPlaceLongitude(String.valueOf(location.getLongitude()));
        p.setPlacesTypes(placeTypes);
        // The first tapped type becomes the main type: [club, sauna] gives club.
        p.setPlaceType(placeTypes.get(0));

        SwingApplication.getInstance().setPlace(p);

        //opening times
        LinkedHashMap<String, SWOpeningItem> map = SwingApplication.getInstance().getOpeningItems();
        SWOpenings pos = new SWOpenings();

        for (Map.Entry<String, SWOpeningItem> entry : map.entrySet()) {
            // A new item is created per entry, so each day in pos gets its own copy of the times.
            SWOpeningItem item = new SWOpeningItem();

            if(entry.getKey().equals(getString(R.string.label_monday))){
                item = copyOpening(item, entry);
                pos.setLundi(item);
            }
            else if(entry.getKey().equals(getString(R.string.label_tuesday))){
                item = copyOpening(item, entry);
                pos.setMardi(item);
            }
            else if(entry.getKey().equals(getString(R.string.label_wednesday))){
                item = copyOpening(item, entry);
                pos.setMercredi(item);
            }
            else if(entry.getKey().equals(getString(R.string.label_thursday))){
                item = copyOpening(item, entry);
                pos.setJeudi(item);
            }
            else if(entry.getKey().equals(getString(R.string.label_friday))){
                item = copyOpening(item, entry);
                pos.setVendredi(item);
            }
            else if(entry.getKey().equals(getString(R.string.label_saturday))){
                item = copyOpening(item, entry);
                pos.setSamedi(item);
            }
            else if(entry.getKey().equals(getString(R.string.label_sunday))){
                item = copyOpening(item, entry);
                pos.setDimanche(item);
            }
        }
        // The place is stored again so it also carries the openings.
        p.setPlaceOpenings(pos);
        SwingApplication.getInstance().setPlace(p);
    }

    /**
     * Checks run in a fixed order: types, name, address, zip code, city, phone, email presence,
     * email format; only the first failure is reported. A missing type shows a dialog, and a text
     * failure sets an error on that field. The result reflects only these checks: it is true even
     * when locating then fails and nothing is saved.
     */
    public boolean validateForm() {

        boolean valid = false;
        EditText viewFocus = null;

        if (placeTypes == null || placeTypes.size() == 0)               { SwingUtils.showErrorDialog(hostActivity, getString(R.string.alert_select_place_type)); }
        else if (TextUtils.isEmpty(edPlaceName.getText().toString().trim()))    { edPlaceName.setError(hostActivity.getResources().getString(R.string.missing_field)); viewFocus = edPlaceName; }
        else if (TextUtils.isEmpty(edPlaceAddress.getText().toString().trim())) { edPlaceAddress.setError(hostActivity.getResources().getString(R.string.missing_field)); viewFocus = edPlaceAddress; }
        else if (TextUtils.isEmpty(edPlaceZipCode.getText().toString().trim())) { edPlaceZipCode.setError(hostActivity.getResources().getString(R.string.missing_field)); viewFocus = edPlaceZipCode; }
        else if (TextUtils.isEmpty(edPlaceCity.getText().toString().trim()))    { edPlaceCity.setError(hostActivity.getResources().getString(R.string.missing_field)); viewFocus = edPlaceCity; }
        else if (TextUtils.isEmpty(edPlaceNo.getText().toString().trim()))      { edPlaceNo.setError(hostActivity.getResources().getString(R.string.missing_field)); viewFocus = edPlaceNo; }
        else if (TextUtils.isEmpty(edPlaceEmail.getText().toString().trim()))   { edPlaceEmail.setError(hostActivity.getResources().getString(R.string.missing_field)); viewFocus = edPlaceEmail; }
                                              else if (Patterns.EMAIL_ADDRESS.matcher(edPlaceEmail.getText().toString().trim()).matches() == false) { edPlaceEmail.setError(hostActivity.getResources().getString(R.string.invalid_mail)); viewFocus = edPlaceEmail; }

        else { valid = true; }

        // Focus goes only to a failed text field; a type failure leaves viewFocus null.
        if (valid == false && viewFocus != null)      viewFocus.requestFocus();

        // all is good, locate and save place
        else if (valid) {
            // Cleared so coordinates from an earlier attempt cannot reach savePlace.
            location = null;

            // Runs only while attached, since locateAndSave uses hostActivity and resources. Any
            // exception it throws is printed, and valid stays true.
            if (isAdded() == true) {
                try { locateAndSave(); }
                catch (Exception e) { e.printStackTrace(); }
            }
        }

        return valid;
    }

    private void locateAndSave() {

        // Either coordinate being non-empty picks this branch. If either one is empty or
        // malformed, parseDouble throws NumberFormatException, which validateForm's catch prints,
        // so nothing is saved.
        if (TextUtils.isEmpty(placeLatitude)==false || TextUtils.isEmpty(placeLongitude)==false) {

            // The provider name only labels the Location, which serves here as a holder for the
            // two coordinates.
            location = new Location(LocationManager.NETWORK_PROVIDER);
            location.setLatitude(Double.parseDouble(placeLatitude));
            location.setLongitude(Double.parseDouble(placeLongitude));
            savePlace();
        }
        else {
            Geocoder geocoder = new Geocoder(hostActivity, Locale.getDefault());
            List<Address> addressList = null;
            try {
                // Example: address 1 Main St, zip code 12345 and city Springfield give "1 Main St,
                // 12345 Springfield".
                String searchQuery = String.format(Locale.getDefault(), "%s, %s %s",
                        edPlaceAddress.getText().toString().trim(),
                        edPlaceZipCode.getText().toString().trim(),
                        edPlaceCity.getText().toString().trim()
                );
                // Synchronous lookup that asks for at most one match.
                addressList = geocoder.getFromLocationName(searchQuery.trim(),1);

                // Only the first match is used. With no match, a toast is shown and savePlace is
                // not reached.
                if (addressList!=null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    location = new Location(LocationManager.NETWORK_PROVIDER);
                    location.setLatitude(address.getLatitude());
                    location.setLongitude(address.getLongitude());
                    savePlace();
                }
                else Toast.makeText(hostActivity, "Location error: could not find city location", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) { Log.d("Location error", e.getLocalizedMessage()); }
        }
    }

    /**
     * Request code shared by the permission request and its callback check.
     */
    public static final int PERMISSION_REQUEST_CODE = 44;
    /**
     * Keys kept in placeTypes and handed to the place as its types; the first one selected also
     * becomes its main type.
     */
    public static final String PLACE_TYPE_RESTAURANT = "restaurant";
    public static final String PLACE_TYPE_HOTEL = "hotel_bnb";
    public static final String PLACE_TYPE_CLUB = "club";
    public static final String PLACE_TYPE_SHOP = "shop";
    public static final String PLACE_TYPE_SAUNAGYM = "sauna";
}
