package fr.elnobex.swing.place;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Binds the toolbar and the step pager of PlaceAddSteps by id.
 */
public class PlaceAddSteps_ViewBinding implements Unbinder {
    private PlaceAddSteps target;

    public PlaceAddSteps_ViewBinding(PlaceAddSteps target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.viewPagerAddPlace = Utils.findRequiredViewAsType(source, R.id.viewPagerAddPlace, "field 'viewPagerAddPlace'", ViewPager.class);
    }

    /**
     * Nulls the bound views. A second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        PlaceAddSteps target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.viewPagerAddPlace = null;
    }
}
