/*
 * Connects a FriendsHorizontalAdapter.ViewHolder to one inflated row by finding each of its four
 * fields by resource ID in the source view and casting it to the field's type. A missing or
 * mistyped view makes Utils.findRequiredViewAsType raise an error naming the field. The holder's
 * constructor relies on circleImageContainer being set here before it changes that view's layer
 * type.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class FriendsHorizontalAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FriendsHorizontalAdapter$ViewHolder_ViewBinding(FriendsHorizontalAdapter.ViewHolder target, View source) {
        target.circleImageContainer = Utils.findRequiredViewAsType(source, R.id.circle_image_container, "field 'circleImageContainer'", ViewGroup.class);
        target.friendListItemPicture = Utils.findRequiredViewAsType(source, R.id.friend_list_item_picture, "field 'friendListItemPicture'", CircleImageView.class);
        target.friendListItemName = Utils.findRequiredViewAsType(source, R.id.friend_list_item_name, "field 'friendListItemName'", TextView.class);
        target.rlInviteFriendSelected = Utils.findRequiredViewAsType(source, R.id.rlInviteFriendSelected, "field 'rlInviteFriendSelected'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
