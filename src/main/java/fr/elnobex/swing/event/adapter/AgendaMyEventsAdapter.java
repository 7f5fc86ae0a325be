/*
 * Shows the user's own agenda events as a RecyclerView list. Each row has the title, date range,
 * address, image and a strip of up to three participant photos, plus a "+N personnes" label for
 * the rest. updateEvents fills two structures that must stay in step: eventIds gives row order,
 * and eventsById maps each key to its event. Tapping a row opens its detail screen, and the edit
 * button opens the edit screen. Remove asks for confirmation, then calls the event API's delete.
 * On success the row is dropped at once, or first its room data is deleted from the Firebase
 * database when the event has a room id.
 */
package fr.elnobex.swing.event.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.events.EventService;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.TimeUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.event.EventDetailActivity;
import fr.elnobex.swing.event.EventEditActivity;
import fr.elnobex.swing.model.SWEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendaMyEventsAdapter extends RecyclerView.Adapter<AgendaMyEventsAdapter.ViewHolder> {

    private Activity activity;
    private ParticipantEventAdapter participantAdapter;
    /**
     * Row order: position i shows the event stored under eventIds.get(i). It holds the same keys
     * as eventsById, and every removal takes a key out of both.
     */
    private ArrayList<String> eventIds = new ArrayList<>();
    /**
     * getItemCount returns the size of this map, so it must hold exactly the keys in eventIds or
     * binding would index past the end of that list.
     */
    private LinkedHashMap<String, SWEvents> eventsById = new LinkedHashMap<String, SWEvents>();
    /**
     * Parses the stored start and end strings; a string not in this pattern makes parse throw, and
     * the outer catch then skips the rest of the bind.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Day label used for events that have no end or last at most one day.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());
    /**
     * Used for both ends of a longer event, joined by a dash.
     */
    private SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("EEE. dd MMMM HH:mm", Locale.getDefault());
    /**
     * Hour-only label that drops the minutes: an event starting at 20:30 shows as "20 h".
     */
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH 'h'", Locale.getDefault());

    /**
     * The activity is used for layout managers, dialogs, network checks and starting the detail
     * and edit screens.
     */
    public AgendaMyEventsAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agenda_my_events, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            // A fresh horizontal layout manager and participant adapter are set on every bind, so
            // a recycled holder shows the participants of its new event.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.rvParticipants.setLayoutManager(layoutManager);
            participantAdapter = new ParticipantEventAdapter(activity,
                    eventsById.get(eventIds.get(position)).getSwEventParticipants(),
                    eventsById.get(eventIds.get(position)).getParticipantCount());
            holder.rvParticipants.setAdapter(participantAdapter);
            // participantCount is a string, and the strip shows at most three photos. A count of 5
            // gives "+2 personnes", and a count of 3 or less hides the label. A non-numeric count
            // throws, and the catch below skips the rest of the bind.
            if (Integer.parseInt(eventsById.get(eventIds.get(position)).getParticipantCount()) > 3) {
                holder.tvAgendaFriendsCount.setVisibility(View.VISIBLE);
                holder.tvAgendaFriendsCount.setText("+" + (Integer.parseInt(eventsById.get(eventIds.get(position)).getParticipantCount())-3) + " personnes");
            }
            else {
                holder.tvAgendaFriendsCount.setVisibility(View.GONE);
            }
            holder.tvAgendaEventTitle.setText(eventsById.get(eventIds.get(position)).getName());

            Date startDate = dateTimeFormat.parse(eventsById.get(eventIds.get(position)).getDateStart());
            if (eventsById.get(eventIds.get(position)).getDateEnd() != null) {
                Date endDate = dateTimeFormat.parse(eventsById.get(eventIds.get(position)).getDateEnd());
                // A span of at most one day from getDaysBetween gives one day label with start and
                // end hours. A longer span shows full start and end values.
                if (TimeUtils.getDaysBetween(startDate, endDate) <= 1) {
                    holder.tvAgendaEventDateTime.setText(dayFormat.format(startDate) + " | " + hourFormat.format(startDate) + " - " + hourFormat.format(endDate));
                } else {
                    holder.tvAgendaEventDateTime.setText(shortDateTimeFormat.format(startDate) + " - " + shortDateTimeFormat.format(endDate));
                }
            } else {
                // With no end date, only the day and start hour are shown.
                holder.tvAgendaEventDateTime.setText(dayFormat.format(startDate) + " | " + hourFormat.format(startDate));
            }

            holder.tvAgendaEventAddress.setText(eventsById.get(eventIds.get(position)).getAddress());

            // With no photo URL, any pending Picasso request for this recycled image view is
            // cancelled, so a late load for an earlier event cannot replace the placeholder.
            if (eventsById.get(eventIds.get(position)).getPhoto() != null) {
                RequestCreator requestCreator = Picasso.get().load(eventsById.get(eventIds.get(position)).getPhoto());
                // The image is scaled to 100 by 100 pixels before it is set.
                requestCreator.resize(100, 100);
                requestCreator.into(holder.ivEventImage);
            }
            else {
                Picasso.get().cancelRequest(holder.ivEventImage);
                holder.ivEventImage.setImageResource(R.drawable.bg_profile);
            }

            // Listeners read holder.getAdapterPosition() at click time instead of the bound
            // position, so they follow the row if items shift after binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, EventDetailActivity.class).putExtra("eventID", eventsById.get(eventIds.get(holder.getAdapterPosition())).getId()));
                }
            });

            holder.tvAgendaEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent eventEditIntent = new Intent(activity, EventEditActivity.class);
                    eventEditIntent.putExtra("eventEditID", eventsById.get(eventIds.get(holder.getAdapterPosition())).getId());
                    // Request code 100 identifies the edit screen's result when it comes back to
                    // the hosting activity.
                    activity.startActivityForResult(eventEditIntent, 100);
                }
            });

            holder.tvAgendaRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                        dialogBuilder.setMessage(activity.getString(R.string.alert_place_delete_message));
                        // Deleting needs a confirmation. The key and position passed along are
                        // those of the row's current adapter position when it is confirmed.
                        dialogBuilder.setPositiveButton(activity.getString(R.string.dialog_action_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int current = holder.getAdapterPosition();
                                // NO_POSITION means the row left the list while the dialog was
                                // open, so nothing is deleted.
                                if (current == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                // Passes the event's server id, its map key and its position on to
                                // deleteEvent.
                                deleteEvent(eventsById.get(eventIds.get(current)).getId(), eventIds.get(current), current);
                            }
                        });
                        dialogBuilder.setNegativeButton(activity.getString(R.string.dialog_action_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // The button colours are set after show(), because AlertDialog only
                        // returns its buttons once the dialog has been created.
                        AlertDialog alertDialog = dialogBuilder.show();
                        alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                        alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return eventsById.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvAgendaEventTitle)
        TextView tvAgendaEventTitle;
        @BindView(R.id.tvAgendaEventAddress)
        TextView tvAgendaEventAddress;
        @BindView(R.id.tvAgendaEventDateTime)
        TextView tvAgendaEventDateTime;
        @BindView(R.id.tvAgendaRemove)
        TextView tvAgendaRemove;
        @BindView(R.id.tvAgendaEdit)
        TextView tvAgendaEdit;
        @BindView(R.id.tvAgendaFriendsCount)
        TextView tvAgendaFriendsCount;
        @BindView(R.id.ivEventImage)
        ImageView ivEventImage;
        @BindView(R.id.rvParticipants)
        RecyclerView rvParticipants;
        @BindView(R.id.lytParticipant)
        RelativeLayout lytParticipant;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Replaces all rows with the given map. Both structures are cleared first, and the keys are
     * copied in the map's own iteration order into eventIds. notifyDataSetChanged then redraws
     * every row. An empty map leaves an empty list.
     */
    public void updateEvents(HashMap<String, SWEvents> eventsMap) {
        eventsById.clear();
        eventIds.clear();
        eventIds.addAll(eventsMap.keySet());
        eventsById.putAll(eventsMap);
        notifyDataSetChanged();
    }

    /**
     * Reads one user's user-rooms entry once and removes each child whose value equals roomId,
     * leaving that user's other rooms in place. Nothing happens when the entry is missing.
     */
    private void removeUserRoom(final String otherUserId, final String roomId) {
        DatabaseReference userRoomsRef = FirebaseDatabase.getInstance().getReference().child("user-rooms");
        userRoomsRef.child(otherUserId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Response", "onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        if (child.getValue() != null && child.getValue().equals(roomId)) {
                            child.getRef().removeValue();
                            Log.d("Response", " success");
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes a room through separate single reads. The room-messages node is removed if present.
     * Each user listed in room-metadata gets removeUserRoom, and so does the signed-in user. Then
     * the room-metadata node is removed and the event's row dropped. The reads complete
     * asynchronously, so the message and metadata steps finish in no fixed order.
     */
    private void removeRoomData(final String roomId, final String eventKey, final int position) {
        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
        DatabaseReference roomMessagesRef = rootRef.child("room-messages");
        roomMessagesRef.child(roomId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    dataSnapshot.getRef().removeValue();
                }
            }
        });

        final DatabaseReference roomMetaRef = rootRef.child("room-metadata");
        DatabaseReference userDataRef = roomMetaRef.child(roomId).child("users");
        userDataRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("Response", "onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                    // i counts visited children, so the final cleanup runs once, when i reaches
                    // getChildrenCount(). With users a, b and c it runs on the third pass, after
                    // all three have had removeUserRoom called.
                    int i = 0;
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        i++;
                        removeUserRoom(child.getKey(), roomId);
                        if (i == dataSnapshot.getChildrenCount()) {
                            removeUserRoom(UserStore.getInstance().getUser().getId(), roomId);
                            DatabaseReference roomRef = roomMetaRef.child(roomId);
                            roomRef.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.e("Response", "onCancelled", databaseError.toException());
                                }

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Deletes the whole room-metadata node. Then it drops the
                                    // event key from both eventsById and eventIds, keeping them
                                    // the same length, and redraws all rows.
                                    dataSnapshot.getRef().removeValue();
                                    eventsById.remove(eventKey);
                                    eventIds.remove(eventKey);
                                    notifyDataSetChanged();
                                    Log.d("Response", "main success");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the delete only when the network is available; otherwise nothing happens. The request
     * carries the authorization header and the event's server id. A failed response is shown
     * through ApiErrorHandler from its error body.
     */
    private void deleteEvent(final int eventId, final String eventKey, final int position) {
        if (SwingUtils.isNetworkAvailable(activity)) {
            ApiServiceFactory.createAuthService(activity, EventService.class)
                    .deleteEvent(AuthTokenHelper.getAuthorizationHeader(), eventId)
                    .enqueue(new Callback<APIResponse>() {
                        @Override
                        public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                            if (response.isSuccessful()) {
                                try {
                                    // A room id longer than four characters triggers the Firebase
                                    // cleanup, which removes the row at its end. A null or shorter
                                    // id removes the row right away.
                                    if (eventsById.get(eventKey).getRoomId() != null
                                            && eventsById.get(eventKey).getRoomId().length() > 4) {
                                        removeRoomData(eventsById.get(eventKey).getRoomId(), eventKey, position);
                                    } else {
                                        // The key leaves both collections together, so
                                        // getItemCount and eventIds stay in step.
                                        eventsById.remove(eventKey);
                                        eventIds.remove(eventKey);
                                        notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ApiErrorHandler.showApiError(activity, response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse> call, Throwable t) {
                        }
                    });
        }
    }
}
