/*
 * Binds the seven views of an InviteFriendsActivity layout (grid, confirm label, search bar
 * container, toolbar, search view, progress bar and placeholder) to the activity's fields by id
 * and type. unbind sets all seven back to null and can succeed only once.
 */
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
    private InviteFriendsActivity target;


    /**
     * source is the view tree that is searched. Each lookup fails with the field name in its
     * message when the view is absent or of another type, so the layout must contain every one of
     * these ids.
     */
    public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target, View source) {
        this.target = target;

        target.rvInviteFriends = Utils.findRequiredViewAsType(source, R.id.rvInviteFriends, "field 'rvInviteFriends'",
                RecyclerView.class);
        target.tvConfirmSelection = Utils.findRequiredViewAsType(source, R.id.tvConfirmSelection, "field 'tvConfirmSelection'",
                TextView.class);
        target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rlSearchView, "field 'rlSearchView'",
                RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchview = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchview'",
                SearchView.class);
        target.pbFriends = Utils.findRequiredViewAsType(source, R.id.pbFriends, "field 'pbFriends'", ProgressBar.class);
        target.placeHolderSearch = Utils.findRequiredViewAsType(source, R.id.placeHolderSearch, "field 'placeHolderSearch'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local before the field is cleared, so the activity's fields can
        // still be nulled below; a second call finds null and throws.
        InviteFriendsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvInviteFriends = null;
        target.tvConfirmSelection = null;
        target.rlSearchView = null;
        target.toolbar = null;
        target.searchview = null;
        target.pbFriends = null;
        target.placeHolderSearch = null;
    }
}
