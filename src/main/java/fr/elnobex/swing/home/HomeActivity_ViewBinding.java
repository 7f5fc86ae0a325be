/*
 * Binds HomeActivity's navigationView to the bottom_bar view inside the given source, and releases
 * it on unbind. The constructor must run before the field is read.
 */
package fr.elnobex.swing.home;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.elnobex.swing.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    /**
     * The lookup fails at once if source lacks bottom_bar or holds another view type there.
     */
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.navigationView = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'navigationView'", BottomNavigationView.class);
    }

    /**
     * Nulls the bound bar. A second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
    }
}
