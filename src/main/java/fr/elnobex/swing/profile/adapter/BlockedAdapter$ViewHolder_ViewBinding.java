package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

/**
 * Fills each ViewHolder field from the view with the matching ID in source. The IDs and view types
 * must match the row layout that BlockedAdapter inflates.
 */
public class BlockedAdapter$ViewHolder_ViewBinding implements Unbinder {
    public BlockedAdapter$ViewHolder_ViewBinding(BlockedAdapter.ViewHolder target, View source) {
        target.userImage = Utils.c(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
        target.userItemUsername = Utils.c(source, R.id.user_item_username, "field 'userItemUsername'", TextView.class);
        target.userItemInfo = Utils.c(source, R.id.user_item_info, "field 'userItemInfo'", TextView.class);
        target.deleteFriendButton = Utils.c(source, R.id.delete_friend_button, "field 'deleteFriendButton'", ImageView.class);
        target.llFriendLayout = Utils.c(source, R.id.llFriendLayout, "field 'llFriendLayout'", LinearLayout.class);
    }
}
