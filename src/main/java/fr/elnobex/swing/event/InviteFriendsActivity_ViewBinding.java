package fr.elnobex.swing.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class InviteFriendsActivity_ViewBinding implements Unbinder {

    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
        // back_button has no field here. setupViews looks it up directly to attach the click
        // listener.
        target.rvInviteFriends = Utils.c(source, R.id.rvInviteFriends, "field 'rvInviteFriends'",
                RecyclerView.class);
        target.tvConfirmSelection = Utils.c(source, R.id.tvConfirmSelection, "field 'tvConfirmSelection'",
                TextView.class);
        target.rlSearchView = Utils.c(source, R.id.rlSearchView, "field 'rlSearchView'",
                RelativeLayout.class);
        target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchview = Utils.c(source, R.id.searchview, "field 'searchview'",
                SearchView.class);
        target.pbFriends = Utils.c(source, R.id.pbFriends, "field 'pbFriends'", ProgressBar.class);
        target.placeHolderSearch = Utils.c(source, R.id.placeHolderSearch, "field 'placeHolderSearch'",
                LinearLayout.class);
    }

}
