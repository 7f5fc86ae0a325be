/*
 * Feeds a two-tab pager with created places on tab 0 and favourite places on tab 1, and titles
 * each tab from string resources read through the given context. Each fragment is built on its
 * first request and then kept in a field, so every later request for the same tab returns that
 * same instance.
 */
package fr.elnobex.swing.profile.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fr.elnobex.swing.R;
import fr.elnobex.swing.profile.MyCreatedPlacesFragment;
import fr.elnobex.swing.profile.MyFavoritePlacesFragment;

public class PlacesPagerAdapter extends FragmentPagerAdapter {

    private MyCreatedPlacesFragment createdPlacesFragment;
    private MyFavoritePlacesFragment favoritePlacesFragment;
    /**
     * Used only to resolve the tab titles in getPageTitle.
     */
    private Context context;

    public PlacesPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at two pages: getPageTitle and getItem handle only positions 0 and 1 and return
        // null for any other position.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.label_myplaces);
            case 1:
                return context.getString(R.string.favorites);
            default:
                return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (createdPlacesFragment == null)
                    createdPlacesFragment = new MyCreatedPlacesFragment();
                return createdPlacesFragment;
            case 1:
                if (favoritePlacesFragment == null)
                    favoritePlacesFragment = new MyFavoritePlacesFragment();
                return favoritePlacesFragment;
            default:
                return null;
        }
    }
}
