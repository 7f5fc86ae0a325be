/*
 * Looks up each view of a search-result row by id and stores it in the matching field of the row
 * holder; a missing view, or a view of another type, makes the lookup fail with the quoted field
 * name in its message.
 */
package fr.elnobex.swing.home.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class SearchResultAdapter$ViewHolder_ViewBinding implements Unbinder
{
    /**
     * ButterKnife.bind in the holder's constructor finds this class from the holder's class name;
     * source must be the inflated search_result_item row, which holds all seven ids.
     */
    public SearchResultAdapter$ViewHolder_ViewBinding(SearchResultAdapter.ViewHolder holder, View source)
    {
        holder.itemLayout = Utils.findRequiredViewAsType(source, R.id.search_result_item, "field 'itemLayout'", ViewGroup.class);
        holder.userImageContainer = Utils.findRequiredViewAsType(source, R.id.user_image_container, "field 'userImageContainer'", ViewGroup.class);
        holder.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
        holder.userItemUsername = Utils.findRequiredViewAsType(source, R.id.user_item_username, "field 'userItemUsername'", TextView.class);
        holder.userItemInfo = Utils.findRequiredViewAsType(source, R.id.user_item_info, "field 'userItemInfo'", TextView.class);
        holder.ivAddButton = Utils.findRequiredViewAsType(source, R.id.ivAddButton, "field 'ivAddButton'", ImageView.class);
        holder.ivCancelFriend = Utils.findRequiredViewAsType(source, R.id.ivCancelFriend, "field 'ivCancelFriend'", ImageView.class);
    }

    @Override
    public void unbind()
    {

    }
}
