package fr.elnobex.swing.home;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import butterknife.b.a_2;

import fr.elnobex.swing.R;

/**
 * Runs the parent binding first, then sets homeSearchview and icn_filters on target using their
 * ids in source.
 */
public class MainActivity_ViewBinding extends HomeActivity_ViewBinding {

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);

        target.homeSearchview = a_2.c(source, R.id.home_searchview,
                "field 'homeSearchview'", SearchView.class);
        target.icn_filters = a_2.c(source, R.id.icn_filters,
                "field 'icn_filters'", ImageView.class);
    }
}
