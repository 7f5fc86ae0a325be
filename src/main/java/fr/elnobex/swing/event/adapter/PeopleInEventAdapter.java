/*
 * Shows a short strip of event participants: up to three round photos, then a cell reading "+N"
 * for the people not shown when the event has four or more. The total arrives as a string and sets
 * overflowCount, which decides both how many cells exist and what the last one says. Positions 0
 * to 2 use the photo layout and later positions the count layout. Tapping a photo opens that
 * participant's profile unless it is the current user.
 */
package fr.elnobex.swing.event.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.model.SWEventParticipant;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import java.util.ArrayList;

public class PeopleInEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<SWEventParticipant> participants;
    /**
     * Number of people beyond the first three, or 0 when the total is under four or the list is
     * null.
     */
    private int overflowCount;
    private Activity activity;

    public PeopleInEventAdapter(Activity activity, ArrayList<SWEventParticipant> participants, String totalPeopleEvent) {
        this.activity = activity;
        this.participants = participants;
        if (participants != null) {
            // Example: total "7" gives 7 - 3 = 4 and a "+4" cell; total "3" gives 0. A non-numeric
            // total makes parseInt throw.
            overflowCount = Integer.parseInt(totalPeopleEvent) >= 4 ? Integer.parseInt(totalPeopleEvent) - 3 : 0;
        } else {
            overflowCount = 0;
        }
    }

    /**
     * Applies the constructor's rule to the new total, then redraws every cell.
     */
    public void updateParticipants(ArrayList<SWEventParticipant> participants, String totalPeopleEvent) {
        this.participants = participants;
        if (participants != null) {
            overflowCount = Integer.parseInt(totalPeopleEvent) >= 4 ? Integer.parseInt(totalPeopleEvent) - 3 : 0;
        } else {
            overflowCount = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (participants != null) {
            // With overflow the strip is fixed at four cells, three photos plus the count;
            // otherwise there is one cell per listed participant.
            return overflowCount > 0 ? 4 : participants.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a photo cell and type 2 the count cell; onCreateViewHolder picks the layout
        // from this value.
        if (position < 3) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == 2) {
            ViewHolderIncrement incrementHolder = (ViewHolderIncrement) viewHolder;

            if (overflowCount > 0) {
                incrementHolder.tvPeopleEventSize.setVisibility(View.VISIBLE);
                incrementHolder.tvPeopleEventSize.setText("+" + overflowCount);
            } else {
                // Without overflow, a cell at position 3 or later hides its text instead of
                // showing "+0".
                incrementHolder.tvPeopleEventSize.setVisibility(View.GONE);
            }

        } else {
            final ViewHolder holder = (ViewHolder) viewHolder;

            if (participants.get(position).getParticipantPhoto() != null && !participants.get(position).getParticipantPhoto().isEmpty()) {
                Picasso
                        .get()
                        .load(participants.get(position).getParticipantPhoto())
                        .resize(100, 100)
                        .into(holder.ivOtherUserPhoto);
            } else {
                // Stops a pending load from an earlier bind of this recycled view, so it cannot
                // replace the default picture.
                Picasso.get().cancelRequest(holder.ivOtherUserPhoto);
                holder.ivOtherUserPhoto.setImageResource(R.drawable.bg_profile);
            }

            holder.ivOtherUserPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current user's id is stored as a string and parsed here to compare with
                    // the participant's int id, so tapping your own photo does nothing.
                    if (participants.get(position).getParticipantID() != Integer.parseInt(UserStore.getInstance().getUser().getId())) {
                        Intent intent = new Intent(activity, ProfileDetailActivity.class);
                        intent.putExtra("otherUserID", String.valueOf(participants.get(position).getParticipantID()));
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.adapter_people_event, parent, false);
                return new ViewHolder(view);
            }
            case 2: {
                View view = inflater.inflate(R.layout.adapter_people_event_increment, parent, false);
                return new ViewHolderIncrement(view);
            }
            // Any other type falls back to the photo cell.
            default: {
                View view = inflater.inflate(R.layout.adapter_people_event, parent, false);
                return new ViewHolder(view);
            }

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivOtherUserPhoto)
        CircleImageView ivOtherUserPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }


    class ViewHolderIncrement extends RecyclerView.ViewHolder {

        @BindView(R.id.tvPeopleEventSize)
        TextView tvPeopleEventSize;

        ViewHolderIncrement(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
