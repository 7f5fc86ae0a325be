/*
 * Supplies a two-page pager: position 0 shows the events the user created and position 1 the
 * events they take part in. Page titles are read from string resources through the stored Context.
 * Each page fragment is built on its first request and kept in a field, so later calls for the
 * same position return that same instance.
 */
package fr.elnobex.swing.event.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fr.elnobex.swing.R;
import fr.elnobex.swing.event.MyCreatedEventsFragment;
import fr.elnobex.swing.event.ParticipatingEventsFragment;

public class EventsPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private MyCreatedEventsFragment createdEventsFragment;
    private ParticipatingEventsFragment participatingEventsFragment;

    public EventsPagerAdapter(FragmentManager childFragmentManager, Context context) {
        super(childFragmentManager);
        this.context = context;
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (createdEventsFragment == null) {
                    createdEventsFragment = new MyCreatedEventsFragment();
                }
                return createdEventsFragment;

            case 1:
                if (participatingEventsFragment == null) {
                    participatingEventsFragment = new ParticipatingEventsFragment();
                }
                return participatingEventsFragment;
        }
        // Positions other than 0 and 1 yield null; getCount limits the pager to those two.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // The Context is used only here and below, to resolve the two titles.
                return context.getString(R.string.organizer);
            case 1:
                return context.getString(R.string.label_i_participate);
            default:
                return null;
        }
    }
}
