/*
 * Attaches a FriendRequestsAdapter row holder to the six views of its row and later detaches it.
 * The constructor finds each required view by id, casts it to its widget type and stores it in a
 * field of the holder. unbind() nulls those fields and the stored target; a second call finds the
 * target null and throws IllegalStateException.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

public class FriendRequestsAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(). A null value marks the bindings as already
     * released.
     */
    private FriendRequestsAdapter.ViewHolder target;

    public FriendRequestsAdapter$ViewHolder_ViewBinding(FriendRequestsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so the request row layout must provide all six ids with
        // matching widget types, or the lookup fails and names the quoted field.
        target.userItemName = Utils.findRequiredViewAsType(source, R.id.user_item_username, "field 'userItemName'", TextView.class);
        target.userItemInfo = Utils.findRequiredViewAsType(source, R.id.user_item_info, "field 'userItemInfo'", TextView.class);
        target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
        target.ivDeleteRequest = Utils.findRequiredViewAsType(source, R.id.ivDeleteRequest, "field 'ivDeleteRequest'", ImageView.class);
        target.ivAcceptRequest = Utils.findRequiredViewAsType(source, R.id.ivAcceptRequest, "field 'ivAcceptRequest'", ImageView.class);
        target.llFriendRequestLayout = Utils.findRequiredViewAsType(source, R.id.llFriendRequestLayout, "field 'llFriendRequestLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Read into a local before the field is nulled, so the holder's view fields can still be
        // cleared afterwards.
        FriendRequestsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userItemName = null;
        target.userItemInfo = null;
        target.userImage = null;
        target.ivDeleteRequest = null;
        target.ivAcceptRequest = null;
        target.llFriendRequestLayout = null;
    }
}
