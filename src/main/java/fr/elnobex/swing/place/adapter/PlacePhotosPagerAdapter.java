/*
 * Serves one PlacePictureFragment per photo in the given list, in list order, with the page count
 * taken from the list size, so the list must not be null.
 */
package fr.elnobex.swing.place.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fr.elnobex.swing.model.SWPlacePhotos;
import fr.elnobex.swing.place.fragment.PlacePictureFragment;

import java.util.ArrayList;

public class PlacePhotosPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<SWPlacePhotos> photos;

    public PlacePhotosPagerAdapter(FragmentManager fragmentManager, ArrayList<SWPlacePhotos> photos) {
        super(fragmentManager);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Fragment getItem(int position) {

        SWPlacePhotos photo = photos.get(position);

        PlacePictureFragment fragment = PlacePictureFragment.newInstance();
        // Each page gets its photo, its index and the whole list; for position 2 of five photos
        // that is photos.get(2), 2 and the five-item list.
        fragment.setPhotoData(photo, position, photos);
        return fragment;
    }
}
