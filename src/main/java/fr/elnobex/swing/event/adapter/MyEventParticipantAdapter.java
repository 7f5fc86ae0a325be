/*
 * Lists the friends invited to an event, followed by one trailing cell whose add button opens the
 * invite screen. Each friend cell shows a photo, a name and a close button. Closing removes the
 * friend from the list and records it in removedFriends. It then publishes both lists to
 * SwingApplication through setEventGuests and setRemovedGuests. The constructor resets the
 * application's removed guests to null, so each new adapter starts with none recorded.
 */
package fr.elnobex.swing.event.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.event.InviteFriendsActivity;
import fr.elnobex.swing.model.SWFriend;

import java.util.ArrayList;

public class MyEventParticipantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The caller's list object is kept as is, so removals made by the close button also change the
     * caller's list.
     */
    private ArrayList<SWFriend> friends;
    /**
     * Gathers every friend closed during this adapter's life, in click order.
     */
    private ArrayList<SWFriend> removedFriends = new ArrayList<>();

    public MyEventParticipantAdapter(Activity activity, ArrayList<SWFriend> friendsList) {
        this.activity = activity;
        this.friends = friendsList;
        SwingApplication.getInstance().setRemovedGuests(null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_event_participant, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, @SuppressLint("RecyclerView") final int position) {
        final ViewHolder holder = (ViewHolder)baseHolder;
        // position equal to friends.size() is the trailing add cell; a null list shows only that
        // cell.
        if (friends != null && position != friends.size()) {
            SWFriend friend = friends.get(position);
            holder.lytEventUserPhoto.setVisibility(View.VISIBLE);
            holder.ivEventUserAdd.setVisibility(View.GONE);
            // An empty photo URL counts as no photo; the pending request is cancelled so a late
            // load cannot cover the placeholder.
            if (friend.getFriendPhoto() != null && !friend.getFriendPhoto().isEmpty()) {
                RequestCreator requestCreator = Picasso.get().load(friend.getFriendPhoto());
                requestCreator.resize(100, 100);
                requestCreator.into(holder.ivEventUserPhoto);
            }
            else {
                Picasso.get().cancelRequest(holder.ivEventUserPhoto);
                holder.ivEventUserPhoto.setImageResource(R.drawable.bg_profile);
            }
            holder.tvOtherUserName.setText(friend.getFriendName());

        }
        else {
            // The name is cleared so a recycled cell does not keep a friend's name.
            holder.lytEventUserPhoto.setVisibility(View.GONE);
            holder.ivEventUserAdd.setVisibility(View.VISIBLE);
            holder.tvOtherUserName.setText("");
        }

        holder.ivEventUserAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, InviteFriendsActivity.class));
            }
        });

        holder.ivEventUserClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position from this bind; notifyDataSetChanged then rebinds every cell,
                // so each listener gets the new positions.
                removedFriends.add(friends.get(position));
                friends.remove(position);
                notifyDataSetChanged();
                SwingApplication.getInstance().setEventGuests(friends);
                SwingApplication.getInstance().setRemovedGuests(removedFriends);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (friends != null) {
            // One cell per friend plus the add cell: 3 friends give 4 cells, and none gives 1.
            return (friends.size() == 0) ? 1 : friends.size()+1;
        }
        else {
            return 1;
        }
    }

    /**
     * Swaps in a new list object and redraws every cell; removedFriends is kept.
     */
    public void updateFriends(ArrayList<SWFriend> friendsList) {
        this.friends = friendsList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivEventUserPhoto)
        CircleImageView ivEventUserPhoto;
        @BindView(R.id.ivEventUserAdd)
        CircleImageView ivEventUserAdd;
        @BindView(R.id.ivEventUserClose)
        ImageView ivEventUserClose;
        @BindView(R.id.tvOtherUserName)
        TextView tvOtherUserName;
        @BindView(R.id.lytEventUserPhoto)
        RelativeLayout lytEventUserPhoto;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
