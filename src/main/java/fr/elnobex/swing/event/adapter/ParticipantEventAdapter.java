/*
 * Shows up to three participant photos of one event in a row strip, each loaded through Picasso,
 * or a placeholder when the participant has no photo. Tapping a photo opens ProfileDetailActivity
 * with that participant's id. AgendaMyEventsAdapter creates one per bound row and shows the count
 * of the others beyond three itself.
 */
package fr.elnobex.swing.event.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWEventParticipant;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import java.util.ArrayList;

public class ParticipantEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * The event's own list, kept by reference; a null list gives zero cells.
     */
    private ArrayList<SWEventParticipant> participants;

    public ParticipantEventAdapter(Activity activity, ArrayList<SWEventParticipant> participants, String participantCount) {
        this.activity = activity;
        this.participants = participants;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_participant_event, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, final int position) {
        final ViewHolder holder = (ViewHolder)baseHolder;
        // A null or empty URL shows the placeholder, after the pending request for this recycled
        // view is cancelled so a late load cannot replace it.
        if (participants.get(position).getParticipantPhoto() != null && !participants.get(position).getParticipantPhoto().isEmpty()) {
            RequestCreator requestCreator = Picasso.get().load(participants.get(position).getParticipantPhoto());
            requestCreator.resize(100, 100);
            requestCreator.into(holder.ivOtherUserPhoto);
        }
        else {
            Picasso.get().cancelRequest(holder.ivOtherUserPhoto);
            holder.ivOtherUserPhoto.setImageResource(R.drawable.bg_profile);
        }

        holder.ivOtherUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProfileDetailActivity.class);
                // The id is sent as a String under the "otherUserID" extra.
                intent.putExtra("otherUserID", String.valueOf(participants.get(position).getParticipantID()));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (participants != null) {
            // Caps the strip at three cells in list order: five participants give 3 cells, and two
            // give 2.
            return (participants.size() > 2) ? 3 : participants.size();
        }
        else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivOtherUserPhoto)
        CircleImageView ivOtherUserPhoto;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
