/*
 * Shows friends in a horizontal RecyclerView. Inside InviteFriendsActivity each tap toggles a
 * friend in or out of the application's event guest list; in any other context a tap opens that
 * friend's profile. selectedFriends starts as the guest list held by SwingApplication when there
 * is one, and after every toggle it is written back through setEventGuests, so the application
 * sees the same selection. Each bind rebuilds the row's selected marker from that shared list and
 * keeps a per-row flag that the tap listener flips.
 */
package fr.elnobex.swing.profile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.event.InviteFriendsActivity;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import java.util.ArrayList;

public class FriendsHorizontalAdapter extends RecyclerView.Adapter<FriendsHorizontalAdapter.ViewHolder> {
    private Context context;
    /**
     * The list is held by reference; a null list shows as empty through getItemCount.
     */
    private ArrayList<SWFriend> friends;
    /**
     * Starts as an empty list and is replaced in the constructor when the application already has
     * guests.
     */
    private ArrayList<SWFriend> selectedFriends = new ArrayList<>();

    /**
     * When the application already holds event guests, that same list becomes selectedFriends,
     * so toggles here edit it directly.
     */
    public FriendsHorizontalAdapter(Context context, ArrayList<SWFriend> friends) {
        this.context = context;
        this.friends = friends;
        if (SwingApplication.getInstance().getEventGuests() != null) {
            selectedFriends = SwingApplication.getInstance().getEventGuests();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_horizontal_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            // isUnselected is a one-element array so the click listener can change it. True means
            // the next tap selects. Each bind starts it at true.
            final boolean[] isUnselected = {true};
            if (friends.get(position).getFriendPhoto() != null && !friends.get(position).getFriendPhoto().isEmpty()) {
                Picasso.get().load(friends.get(position).getFriendPhoto()).into(holder.friendListItemPicture);
            } else {
                // The pending load is cancelled first because holders are reused, and a late
                // result could replace the placeholder.
                Picasso.get().cancelRequest(holder.friendListItemPicture);
                holder.friendListItemPicture.setImageResource(R.drawable.bg_profile);
            }

            // Friends already in the application's guest list are matched by friend ID. They are
            // shown as selected, and their next tap deselects them.
            if (context instanceof InviteFriendsActivity) {
                // The marker is hidden first because a reused holder may still show the previous
                // friend's selection.
                holder.rlInviteFriendSelected.setVisibility(View.GONE);
                if (SwingApplication.getInstance().getEventGuests() != null) {
                    for (int i = 0; i < SwingApplication.getInstance().getEventGuests().size(); i++) {
                        // Compares each guest's ID with the friend at the holder's current adapter
                        // position, not with the bound position.
                        if (SwingApplication.getInstance().getEventGuests().get(i).getFriendID() == friends.get(holder.getAdapterPosition()).getFriendID()) {
                            holder.rlInviteFriendSelected.setVisibility(View.VISIBLE);
                            isUnselected[0] = false;
                        }
                    }
                }
            }

            holder.friendListItemName.setText(friends.get(position).getFriendName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps on a row that has been removed from the adapter.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (context instanceof InviteFriendsActivity) {

                        if (isUnselected[0]) {
                            isUnselected[0] = false;
                            holder.rlInviteFriendSelected.setVisibility(View.VISIBLE);
                            selectedFriends.add(friends.get(holder.getAdapterPosition()));
                        } else {
                            isUnselected[0] = true;
                            holder.rlInviteFriendSelected.setVisibility(View.GONE);
                            // contains and remove both match through SWFriend's equals, not by
                            // friend ID as the bind loop does.
                            if (selectedFriends.contains(friends.get(holder.getAdapterPosition()))) {
                                selectedFriends.remove(friends.get(holder.getAdapterPosition()));
                            }
                        }
                        // Writing the list back turns a fresh selectedFriends into the
                        // application's guest list on the first toggle. When it already is that
                        // list, the same object is stored again.
                        SwingApplication.getInstance().setEventGuests(selectedFriends);
                    } else {
                        // Outside the invite screen, the tap opens ProfileDetailActivity with the
                        // friend ID as a string under otherUserID.
                        context.startActivity(new Intent(context, ProfileDetailActivity.class)
                                .putExtra("otherUserID", String.valueOf(friends.get(holder.getAdapterPosition()).getFriendID())));
                    }
                }
            });
        } catch (Exception e) {
            // A failure is printed, and the row keeps whatever was set before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.friend_list_item_picture)
        CircleImageView friendListItemPicture;

        @BindView(R.id.friend_list_item_name)
        TextView friendListItemName;

        @BindView(R.id.circle_image_container)
        ViewGroup circleImageContainer;

        @BindView(R.id.rlInviteFriendSelected)
        RelativeLayout rlInviteFriendSelected;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The container and its children are drawn in a software layer instead of by hardware
            // rendering.
            circleImageContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
