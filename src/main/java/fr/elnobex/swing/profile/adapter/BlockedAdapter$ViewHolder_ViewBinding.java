/*
 * Attaches a BlockedAdapter row holder to the views of its row and later detaches it. The
 * constructor finds five required views in the row's view by id and stores each one, cast to its
 * widget type, in a field of the holder. unbind() clears those fields and the stored target, and
 * it may run only once: a second call finds the target null and throws IllegalStateException.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class BlockedAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder being bound. The constructor sets it and unbind() nulls it, which is how a
     * repeated unbind is detected.
     */
    private BlockedAdapter.ViewHolder target;

    public BlockedAdapter$ViewHolder_ViewBinding(BlockedAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so the row layout must contain all five ids with matching
        // widget types, or the lookup fails and names the quoted field.
        target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
        target.userItemUsername = Utils.findRequiredViewAsType(source, R.id.user_item_username, "field 'userItemUsername'", TextView.class);
        target.userItemInfo = Utils.findRequiredViewAsType(source, R.id.user_item_info, "field 'userItemInfo'", TextView.class);
        target.deleteFriendButton = Utils.findRequiredViewAsType(source, R.id.delete_friend_button, "field 'deleteFriendButton'", ImageView.class);
        target.llFriendLayout = Utils.findRequiredViewAsType(source, R.id.llFriendLayout, "field 'llFriendLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so its view fields can still
        // be cleared below.
        BlockedAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImage = null;
        target.userItemUsername = null;
        target.userItemInfo = null;
        target.deleteFriendButton = null;
        target.llFriendLayout = null;
    }
}
