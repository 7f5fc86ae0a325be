/*
 * Connects MyPlacesActivity's toolbar, toolbar title, tab strip and view pager fields to the views
 * with those ids under the given root, and clears them again in unbind. Each lookup must find a
 * view of the stated class.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import fr.elnobex.swing.R;

/**
 * View Binding for {@link MyPlacesActivity}.
 */
public class MyPlacesActivity_ViewBinding implements Unbinder {

    /**
     * Bind the views of the specified activity.
     *
     * @param activity The target object that is bound.
     * @param view     The view object used to bind resources.
     */
    private MyPlacesActivity target;

    public MyPlacesActivity_ViewBinding(MyPlacesActivity activity, View view) {
        this.target = activity;

        // Register all bindings.
        activity.toolbar = Utils.findRequiredViewAsType(view
                , R.id.toolbar
                , "field 'toolbar'"
                , Toolbar.class);
        activity.toolbarTitle = Utils.findRequiredViewAsType(view
                , R.id.toolbar_title
                , "field 'toolbarTitle'"
                , TextView.class);
        activity.tabLayout = Utils.findRequiredViewAsType(view
                , R.id.my_places_tablayout
                , "field 'tabLayout'"
                , TabLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(view
                , R.id.my_places_viewpager
                , "field 'viewPager'"
                , ViewPager.class);
    }

    /**
     * Can run only once: a second call finds target null and throws. The four fields are nulled so
     * the activity no longer holds its views.
     */
    @Override
    public void unbind() {
        MyPlacesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
