package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class MyFavoritePlacesFragment_ViewBinding implements Unbinder {

    public MyFavoritePlacesFragment_ViewBinding(final MyFavoritePlacesFragment target, View view) {

        target.favoritePlacesRecyclerview = Utils.c(view, R.id.favorite_places_recyclerview, "field 'favoritePlacesRecyclerview'", RecyclerView.class);
        target.progressBar = Utils.c(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.placeHolderEmpty = Utils.c(view, R.id.placeHolderEmpty, "field 'placeHolderEmpty'", LinearLayout.class);

    }


}
