package fr.elnobex.swing.event;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import fr.elnobex.swing.R;

public class EventsActivity_ViewBinding implements Unbinder {

    public EventsActivity_ViewBinding(EventsActivity target, View source) {
        // The quoted text names the field this binding fills.
        target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.c(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tabLayout = Utils.c(source, R.id.my_events_tablayout, "field 'tabLayout'",
                TabLayout.class);
        target.viewPager = Utils.c(source, R.id.my_events_viewpager, "field 'viewPager'",
                ViewPager.class);
        target.fabAddEvent = Utils.c(source, R.id.fabAddEvent, "field 'fabAddEvent'", FloatingActionButton.class);
    }

}
