/*
 * Supplies the two pages of a place-creation pager: page 0 is a PlaceAddStep2 built from the place
 * name, address, city, zip code, coordinates and id given to the constructor, and page 1 is a
 * blank PlaceAddStep3. instantiateItem records the tag the fragment manager gives each page's
 * fragment, and findFragment uses that tag to fetch the live fragment again, so the hosting code
 * can reach a step by position. findFragment returns null for a position until instantiateItem has
 * run for it.
 */
package fr.elnobex.swing.place.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fr.elnobex.swing.place.fragment.PlaceAddStep2;
import fr.elnobex.swing.place.fragment.PlaceAddStep3;

import java.util.HashMap;

public class PlaceAddPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Maps page position to the tag of that page's fragment, so a fragment can be found again
     * after it was created or reattached.
     */
    private HashMap<Integer, String> fragmentTags;
    private String address;
    private String city;
    private String zipCode;
    private String placeName;
    private String latitude;
    private String longitude;
    private int placeId;

    @SuppressLint("UseSparseArrays")
    public PlaceAddPagerAdapter(FragmentManager fragmentManager, String address, String city, String zipCode, String placeName, String latitude, String longitude, int placeId) {

        super(fragmentManager);
        this.fragmentTags = new HashMap<>();
        this.fragmentManager = fragmentManager;
        this.address = address;
        this.city = city;
        this.zipCode = zipCode;
        this.placeName = placeName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.placeId = placeId;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reattaches a fragment the manager already holds or calls getItem
        // to build one, so the tag is recorded in both cases and replaced if the page is rebuilt.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            fragmentTags.put(position, tag);
        }
        return obj;
    }

    @Override
    public Fragment getItem(int position) {

        // A fragment already known under a recorded tag is reused, so a step is only built when no
        // live fragment is found.
        Fragment fragment = findFragment(position);

        switch (position) {
            case 0:
                if (fragment == null) {
                    fragment = PlaceAddStep2.newInstance(placeName, address, city, zipCode, latitude, longitude, placeId);
                }

                break;

            case 1:
                if (fragment == null) {
                    fragment = new PlaceAddStep3();
                }
                break;
            default:
                // Positions outside the two pages reported by getCount give null.
                fragment = null;
                break;
        }
        return fragment;
    }

    public Fragment findFragment(int position) {
        String tag = fragmentTags.get(position);
        if (tag == null)
            return null;

        return fragmentManager.findFragmentByTag(tag);
    }
}
