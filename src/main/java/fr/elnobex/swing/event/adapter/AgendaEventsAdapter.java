/*
 * Shows events from a map of key to event, one row per key. setEvents copies the keys into a list
 * in the map's iteration order and copies the entries into eventsMap; onBindViewHolder finds each
 * row's event through keys.get(position). A row shows the title, an optional day header, the date
 * text, a photo loaded with Picasso or a placeholder, and a participation marker. A tap opens
 * EventDetailActivity with the event's id under "eventID". Day headers appear only when the host
 * is an AgendaActivity and headers were requested.
 */
package fr.elnobex.swing.event.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import fr.elnobex.swing.R;
import fr.elnobex.swing.util.TimeUtils;
import fr.elnobex.swing.event.AgendaActivity;
import fr.elnobex.swing.event.EventDetailActivity;
import fr.elnobex.swing.model.SWEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class AgendaEventsAdapter extends RecyclerView.Adapter<AgendaEventsAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Used when an event spans more than one day: start and end each get weekday, day, month and
     * hour.
     */
    private SimpleDateFormat dateRangeFormat = new SimpleDateFormat("EEE dd MMMM HH 'h'", Locale.getDefault());
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat dayFormat = new SimpleDateFormat("EEE dd MMMM", Locale.getDefault());
    /**
     * Filled and cleared only by setEvents, together with keys, so both always hold the same
     * entries.
     */
    private LinkedHashMap<String, SWEvents> eventsMap = new LinkedHashMap<>();
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH 'h'", Locale.getDefault());
    /**
     * Maps a row position to its key in eventsMap.
     */
    private ArrayList<String> keys = new ArrayList<>();
    /**
     * False until setEvents turns it on, so rows show no header before then.
     */
    private boolean showHeaders = false;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivEventImage)
        ImageView ivEventImage;
        @BindView(R.id.participating_view)
        ViewGroup participatingView;
        @BindView(R.id.tvAgendaEventDateTime)
        TextView tvAgendaEventDateTime;
        @BindView(R.id.tvAgendaEventTitle)
        TextView tvAgendaEventTitle;
        @BindView(R.id.tvHeaderDay)
        TextView tvHeaderDay;
        @BindView(R.id.tvIParticipate)
        TextView tvIParticipate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public AgendaEventsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            holder.tvAgendaEventTitle.setText(this.eventsMap.get(this.keys.get(position)).getName());
            if (this.activity instanceof AgendaActivity) {
                if (this.showHeaders) {
                    // Keys starting with "*" are further events of an already shown day
                    if (this.keys.get(position).startsWith("*")) {
                        holder.tvHeaderDay.setVisibility(View.GONE);
                    } else {
                        holder.tvHeaderDay.setVisibility(View.VISIBLE);
                        holder.tvHeaderDay.setText(this.keys.get(position));
                    }
                } else {
                    holder.tvHeaderDay.setVisibility(View.GONE);
                }
            } else {
                holder.tvHeaderDay.setVisibility(View.GONE);
            }
            // A start date that fails to parse jumps to the catch block, so the rest of a reused
            // holder keeps what its previous row showed.
            Date dateStart = this.dateTimeFormat.parse(this.eventsMap.get(this.keys.get(position)).getDateStart());
            String dateEnd = this.eventsMap.get(this.keys.get(position)).getDateEnd();
            if (dateEnd != null) {
                Date endDate = this.dateTimeFormat.parse(dateEnd);
                // When TimeUtils.getDaysBetween gives at most 1, one day label is shown with an
                // hour range, such as a 20 h start and a 23 h end. Longer spans show two full
                // dates.
                if (TimeUtils.getDaysBetween(dateStart, endDate) <= 1) {
                    holder.tvAgendaEventDateTime.setText(this.dayFormat.format(dateStart) + " | " + this.hourFormat.format(dateStart) + " - " + this.hourFormat.format(endDate));
                } else {
                    holder.tvAgendaEventDateTime.setText(this.dateRangeFormat.format(dateStart) + " - " + this.dateRangeFormat.format(endDate));
                }
            } else {
                // Events with no end date show only the start hour.
                holder.tvAgendaEventDateTime.setText(this.hourFormat.format(dateStart));
            }
            if (this.eventsMap.get(this.keys.get(position)).getPhoto() != null) {
                Picasso.get().load(this.eventsMap.get(this.keys.get(position)).getPhoto()).into(holder.ivEventImage);
            } else {
                // Any pending load is cancelled first, so a reused holder cannot later receive the
                // photo of the row it showed before.
                Picasso.get().cancelRequest(holder.ivEventImage);
                holder.ivEventImage.setImageResource(R.drawable.bg_profile);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is no longer in the adapter, so the tap is
                    // ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The event is looked up by the holder's current position rather than the
                    // position it was bound at.
                    AgendaEventsAdapter.this.activity.startActivity(new Intent(AgendaEventsAdapter.this.activity, EventDetailActivity.class).putExtra("eventID", AgendaEventsAdapter.this.eventsMap.get(AgendaEventsAdapter.this.keys.get(holder.getAdapterPosition())).getId()));
                }
            });
            if (this.eventsMap.get(this.keys.get(position)).isParticipate()) {
                holder.participatingView.setVisibility(View.VISIBLE);
            } else {
                holder.participatingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agenda_events, parent, false));
    }

    /**
     * Any HashMap is accepted. A LinkedHashMap keeps its insertion order; a plain HashMap gives an
     * unspecified row order.
     */
    public void setEvents(HashMap<String, SWEvents> events, boolean showHeaderDate) {
        this.eventsMap.clear();
        this.keys.clear();
        this.keys.addAll(events.keySet());
        // Both copies come from the same map, so eventsMap and keys list the same entries in the
        // same order.
        this.eventsMap.putAll(events);
        this.showHeaders = showHeaderDate;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equal to keys.size(), since setEvents fills both from the same map.
        return this.eventsMap.size();
    }
}
