/*
 * Connects MyFriendsActivity's view fields to the views in its layout and releases them again. The
 * constructor looks up each field's id under the given root view, requires a view of the stated
 * class and assigns it. unbind nulls the same eleven fields and forgets the target.
 * ButterKnife.bind in the activity's initViews runs this after setContentView, so every id must
 * exist in activity_my_friends.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * View Binding for {@link MyFriendsActivity}.
 */
public class MyFriendsActivity_ViewBinding implements Unbinder {

    /**
     * Bind the views of the specified activity.
     *
     * @param activity The target object that is bound.
     * @param view     The view object used to bind resources.
     */
    private MyFriendsActivity target;

    /**
     * Each lookup fails with an exception naming the quoted field when the id is missing or the
     * view has another class, so the binding never leaves a field silently null.
     */
    public MyFriendsActivity_ViewBinding(MyFriendsActivity activity, View view) {
        this.target = activity;

        // Register all bindings.
        activity.toolbar = Utils.findRequiredViewAsType(view
                , R.id.toolbar
                , "field 'toolbar'"
                , Toolbar.class);
        activity.searchview = Utils.findRequiredViewAsType(view
                , R.id.searchview
                , "field 'searchview'"
                , SearchView.class);
        activity.friendRequestsRecyclerview = Utils.findRequiredViewAsType(view
                , R.id.friend_request_recyclerview
                , "field 'friendRequestsRecyclerview'"
                , RecyclerView.class);
        activity.friendsRecyclerview = Utils.findRequiredViewAsType(view
                , R.id.friends_recyclerview
                , "field 'friendsRecyclerview'"
                , RecyclerView.class);
        activity.friendRequestsLabel = Utils.findRequiredViewAsType(view
                , R.id.friend_requests_label
                , "field 'friendRequestsLabel'"
                , TextView.class);
        activity.myFriendsLabel = Utils.findRequiredViewAsType(view
                , R.id.my_friends_label
                , "field 'myFriendsLabel'"
                , TextView.class);
        activity.progressBar = Utils.findRequiredViewAsType(view
                , R.id.progressBar
                , "field 'progressBar'"
                , ProgressBar.class);
        activity.placeHolderSearch = Utils.findRequiredViewAsType(view
                , R.id.placeHolderSearch
                , "field 'placeHolderSearch'"
                , LinearLayout.class);
        activity.friendsLayout = Utils.findRequiredViewAsType(view
                , R.id.friendsLayout
                , "field 'friendsLayout'"
                , LinearLayout.class);
        activity.nvFriendsList = Utils.findRequiredViewAsType(view
                , R.id.nvFriendsList
                , "field 'nvFriendsList'"
                , NestedScrollView.class);
        activity.pbFriendsPagination = Utils.findRequiredViewAsType(view
                , R.id.pbFriendsPagination
                , "field 'pbFriendsPagination'"
                , ProgressBar.class);
    }

    /**
     * Can run only once: the target is taken and cleared first, so a second call finds null and
     * throws. Nulling every field drops the activity's references to its views.
     */
    @Override
    public void unbind() {
        MyFriendsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.searchview = null;
        target.friendRequestsRecyclerview = null;
        target.friendsRecyclerview = null;
        target.friendRequestsLabel = null;
        target.myFriendsLabel = null;
        target.progressBar = null;
        target.placeHolderSearch = null;
        target.friendsLayout = null;
        target.nvFriendsList = null;
        target.pbFriendsPagination = null;
    }
}
