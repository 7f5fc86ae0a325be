/*
 * Supplies one ProfileFragment per user to a view pager, creating each page once and reusing it
 * from a cache keyed by position.
 */
package fr.elnobex.swing.home.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fr.elnobex.swing.home.ProfileFragment;
import fr.elnobex.swing.home.listener.ProfileListener;
import fr.elnobex.swing.model.SWUser;

import java.util.ArrayList;

public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<SWUser> users;
	private SparseArray<ProfileFragment> fragmentCache;

	public ProfilePagerAdapter(FragmentManager fm, ArrayList<SWUser> users, ProfileListener listener) {
		super(fm);
		this.users = users;
		this.fragmentCache = new SparseArray<>();
	}

	@Override
	public int getCount() {
		return users.size() > 0 ? users.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// The inherited result is POSITION_UNCHANGED, so a data-set change does not replace pages
		// already created.
		return super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position) {
		SWUser user  = users.get(position);
		// A cached fragment stays tied to the user it was created with, even if the list entry at
		// that position later changes.
		ProfileFragment fragment = fragmentCache.get(position);

		if (fragment == null) {
			fragment = ProfileFragment.newInstance();
			fragment.setUser(user);
			fragmentCache.put(position, fragment);
		}

		return fragment;
	}
}
