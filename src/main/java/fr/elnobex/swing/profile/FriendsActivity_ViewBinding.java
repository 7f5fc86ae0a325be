/*
 * Sets the view fields of FriendsActivity from the source view by layout id and type, failing at
 * bind time if one is missing or of another type. The fields are a toolbar and search view, three
 * recycler views for friend requests, friends and blocked users with their labels, the
 * see_more_request text, two progress bars, a search placeholder, the friends container and a
 * nested scroll view.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class FriendsActivity_ViewBinding implements Unbinder {
	public FriendsActivity_ViewBinding(FriendsActivity target, View source) {
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		// The lookup casts to androidx.appcompat.widget.SearchView, so the layout must inflate
		// that class and not the framework SearchView.
		target.searchview = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'searchview'", SearchView.class);
		// The id is friend_request_recyclerview, in the singular, while the field is
		// friendRequestsRecyclerview.
		target.friendRequestsRecyclerview = Utils.findRequiredViewAsType(source, R.id.friend_request_recyclerview, "field 'friendRequestsRecyclerview'", RecyclerView.class);
		target.friendsRecyclerview = Utils.findRequiredViewAsType(source, R.id.friends_recyclerview, "field 'friendsRecyclerview'", RecyclerView.class);
		target.blockedRecyclerview = Utils.findRequiredViewAsType(source, R.id.blocked_recyclerview, "field 'blockedRecyclerview'", RecyclerView.class);
		target.friendRequestsLabel = Utils.findRequiredViewAsType(source, R.id.friend_requests_label, "field 'friendRequestsLabel'", TextView.class);
		target.seeMoreRequest = Utils.findRequiredViewAsType(source, R.id.see_more_request, "field 'seeMoreRequest'", TextView.class);
		target.myFriendsLabel = Utils.findRequiredViewAsType(source, R.id.my_friends_label, "field 'myFriendsLabel'", TextView.class);
		target.blockedLabel = Utils.findRequiredViewAsType(source, R.id.blocked_label, "field 'blockedLabel'", TextView.class);
		// Two separate progress bars are bound: progressBar and pbFriendsPagination.
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
		target.placeHolderSearch = Utils.findRequiredViewAsType(source, R.id.placeHolderSearch, "field 'placeHolderSearch'", LinearLayout.class);
		target.friendsLayout = Utils.findRequiredViewAsType(source, R.id.friendsLayout, "field 'friendsLayout'", LinearLayout.class);
		// A RelativeLayout from rlFriend_requests_label, separate from the friendRequestsLabel
		// text view bound from friend_requests_label.
		target.rlFriendRequestsLabel = Utils.findRequiredViewAsType(source, R.id.rlFriend_requests_label, "field 'rlFriendRequestsLabel'", RelativeLayout.class);
		// Cast to the androidx NestedScrollView, which the layout must use for the lookup to
		// succeed.
		target.nvFriendsList = Utils.findRequiredViewAsType(source, R.id.nvFriendsList, "field 'nvFriendsList'", NestedScrollView.class);
		target.pbFriendsPagination = Utils.findRequiredViewAsType(source, R.id.pbFriendsPagination, "field 'pbFriendsPagination'", ProgressBar.class);
	}

	@Override
	public void unbind() {
	}
}
