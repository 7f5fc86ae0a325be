/*
 * Connects a FriendsAdapter.ViewHolder to the views of one inflated row: the constructor finds
 * each field's view by its resource ID inside the source view and casts it to the field's type.
 * The quoted field name labels the error that Utils.findRequiredViewAsType raises when a view is
 * missing or has another type.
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

public class FriendsAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FriendsAdapter$ViewHolder_ViewBinding(FriendsAdapter.ViewHolder target, View source) {
        target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
        target.userItemUsername = Utils.findRequiredViewAsType(source, R.id.user_item_username, "field 'userItemUsername'", TextView.class);
        target.userItemInfo = Utils.findRequiredViewAsType(source, R.id.user_item_info, "field 'userItemInfo'", TextView.class);
        target.deleteFriendButton = Utils.findRequiredViewAsType(source, R.id.delete_friend_button, "field 'deleteFriendButton'", ImageView.class);
        target.llFriendLayout = Utils.findRequiredViewAsType(source, R.id.llFriendLayout, "field 'llFriendLayout'", LinearLayout.class);
    }

    /**
     * Does nothing, so the holder's fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
