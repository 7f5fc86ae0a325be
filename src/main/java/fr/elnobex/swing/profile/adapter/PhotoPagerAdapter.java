/*
 * Builds a swipeable pager of profile photos. The page count follows the photo list's current
 * size. Each page is a new picture fragment that receives its own photo, its index and the whole
 * list.
 */
package fr.elnobex.swing.profile.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fr.elnobex.swing.model.SWPhoto;
import fr.elnobex.swing.profile.ProfilePictureFragment;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept by reference and not copied, so the caller's later changes to the list change the count
     * the pager sees.
     */
    private ArrayList<SWPhoto> photos;

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<SWPhoto> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount()-1, so this lookup stays in range.
        SWPhoto photo = photos.get(position);
        ProfilePictureFragment fragment = ProfilePictureFragment.newInstance();
        fragment.setPhotoData(photo, position, photos);
        return fragment;
    }
}
