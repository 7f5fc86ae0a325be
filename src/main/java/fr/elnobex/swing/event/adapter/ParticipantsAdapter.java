/*
 * Shows a list of friends as rows with a name and a round photo; tapping a row opens that friend's
 * profile screen. onCreateViewHolder inflates the row layout, the ViewHolder binds its views
 * through ButterKnife, and onBindViewHolder fills them from the friend at that position.
 * setFriends swaps the whole list and redraws every row.
 */
package fr.elnobex.swing.event.adapter;

import android.app.Activity;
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
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import java.util.ArrayList;

public class ParticipantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SWFriend> friends;

    private Activity activity;

    public ParticipantsAdapter(final Activity activity, final ArrayList<SWFriend> friends) {
        this.activity = activity;
        this.friends = friends;
    }

    /**
     * Keeps the given list reference, then redraws every row from it.
     */
    public void setFriends(final ArrayList<SWFriend> friends) {
        this.friends = friends;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw, since size is called on it directly.
        return this.friends.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        holder.tvParticipantName.setText(this.friends.get(position).getFriendName());

        // Empty and null photo URLs both fall back to the bg_profile drawable.
        if (friends.get(position).getFriendPhoto() != null && !friends.get(position).getFriendPhoto().isEmpty()) {
            Picasso
                    .get()
                    .load(friends.get(position).getFriendPhoto())
                    .into(holder.ivParticipantsPhoto);
        } else {
            // Cancelling stops a load started by an earlier bind of this recycled view from
            // arriving later and replacing the default picture.
            Picasso.get().cancelRequest(holder.ivParticipantsPhoto);
            holder.ivParticipantsPhoto.setImageResource(R.drawable.bg_profile);
        }

        holder.rlParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProfileDetailActivity.class);
                // The profile screen receives the friend's id as a string under the otherUserID
                // key.
                intent.putExtra("otherUserID", String.valueOf(friends.get(position).getFriendID()));
                activity.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlParticipants)
        RelativeLayout rlParticipants;

        @BindView(R.id.ivParticipantsPhoto)
        CircleImageView ivParticipantsPhoto;

        @BindView(R.id.tvParticipantName)
        TextView tvParticipantName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_participant, parent, false);

        return new ViewHolder(view);
    }

}
