/*
 * Shows one place photo and, when tapped, opens a full-screen viewer over all the place's photos.
 * Callers create it with newInstance and pass in the photo, its index and the whole list through
 * setPhotoData. onCreate restores that data from the arguments when the fields are empty.
 * onCreateView loads the photo with Picasso and builds the URL list that ImageViewer opens at
 * photoIndex.
 */
package fr.elnobex.swing.place.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fr.elnobex.swing.R;
import fr.elnobex.swing.customViews.imageviewer.ImageViewer;
import fr.elnobex.swing.model.SWPlacePhotos;

import java.util.ArrayList;

public class PlacePictureFragment extends Fragment {

    private SWPlacePhotos photo;
    private Activity activity;
    /**
     * Starts empty until setPhotoData or the saved arguments replace it.
     */
    private ArrayList<SWPlacePhotos> photos = new ArrayList<>();
    /**
     * Position of photo within photos, used as the viewer's start position.
     */
    private int photoIndex;
    @BindView(R.id.picturePlace)
    ImageView picturePlace;
    @BindView(R.id.pictureViewPlace)
    View pictureViewPlace;
    @BindView(R.id.rootPlaceLayout)
    ViewGroup rootPlaceLayout;

    public static PlacePictureFragment newInstance() {
        return new PlacePictureFragment();
    }

    public PlacePictureFragment() {
    }

    /**
     * Must be called before the fragment is added. If photo is null or placesPhotos is null,
     * onCreateView's exception is caught, and the image and tap listener are both skipped. The
     * data is kept in the arguments too, so a fragment the system recreates gets it back.
     */
    public void setPhotoData(SWPlacePhotos photo, int photoIndex, ArrayList<SWPlacePhotos> placesPhotos) {
        this.photo = photo;
        this.photoIndex = photoIndex;
        this.photos = placesPhotos;
        Bundle arguments = new Bundle();
        arguments.putSerializable("photo", photo);
        arguments.putInt("photoIndex", photoIndex);
        arguments.putSerializable("photos", placesPhotos);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields set by setPhotoData exist only on that instance; a fragment the system recreates
        // has them null and reads them back from the arguments.
        if (photo == null && getArguments() != null) {
            photo = (SWPlacePhotos) getArguments().getSerializable("photo");
            photoIndex = getArguments().getInt("photoIndex");
            photos = (ArrayList<SWPlacePhotos>) getArguments().getSerializable("photos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_place_picture, container, false);
        ButterKnife.bind(this, v);

        activity = getActivity();

        try {
            if (photo.getUrl() != null) {
                // On both success and error, the callback loads the same URL into picturePlace
                // again without a callback, so a second load is issued either way.
                Picasso.get().load(photo.getUrl()).into(picturePlace, new Callback() {
                    @Override
                    public void onSuccess() {
                        Picasso.get().load(photo.getUrl()).into(picturePlace);
                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(photo.getUrl()).into(picturePlace);
                    }
                });
            }

            final ArrayList<String> imageUrls = new ArrayList<>();

            // URLs are copied in list order, so photoIndex points at the same photo in the viewer;
            // a photo without a URL adds a null entry.
            for (int i=0; i<photos.size(); i++){
                imageUrls.add(photos.get(i).getUrl());
            }

            // Opens the full-screen viewer on the current photo
            rootPlaceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageViewer.ImageViewerBuilder builder = new ImageViewer.ImageViewerBuilder<>(activity, imageUrls);
                    builder.setStartPosition(photoIndex);
                    builder.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return v;
    }
}
