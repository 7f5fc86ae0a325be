package fr.elnobex.swing.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.elnobex.swing.R;

/**
 * Binds the bottom bar. This throws if R.id.bottom_bar is missing or is not a
 * BottomNavigationView.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'navigationView'", BottomNavigationView.class);
    }
}
