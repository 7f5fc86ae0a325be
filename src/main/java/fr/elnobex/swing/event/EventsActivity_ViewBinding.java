/*
 * Looks up each required view of an EventsActivity layout by id and type, then stores it in the
 * activity's matching field. unbind sets those fields back to null and can succeed only once per
 * binder.
 */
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
    private EventsActivity target;


    public EventsActivity_ViewBinding(EventsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is absent from
        // source or the view has another type, so the layout must hold all five ids.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.my_events_tablayout, "field 'tabLayout'",
                TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.my_events_viewpager, "field 'viewPager'",
                ViewPager.class);
        target.fabAddEvent = Utils.findRequiredViewAsType(source, R.id.fabAddEvent, "field 'fabAddEvent'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        EventsActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.fabAddEvent = null;
    }
}
