/*
 * Lists events in a RecyclerView, one row per SWEvents showing image, name and display date, and
 * opens EventDetailActivity with the event's id when a row is tapped. Rows are inflated from
 * adapter_sub_places and bound through ButterKnife. Binding runs inside a try block, so an
 * exception for one row is printed and leaves that row partly filled instead of stopping the list.
 */
package fr.elnobex.swing.place.adapter;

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
import fr.elnobex.swing.event.EventDetailActivity;
import fr.elnobex.swing.model.SWEvents;

import java.util.ArrayList;

public class SubPlaceAdapter extends RecyclerView.Adapter<SubPlaceAdapter.ViewHolder> {


    private ArrayList<SWEvents> events;
    private Activity activity;

    public SubPlaceAdapter(Activity activity, ArrayList<SWEvents> events) {
        this.activity = activity;
        this.events = events;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        try {
            final SWEvents event = events.get(position);
            // An empty photo string counts as missing. The pending load is then cancelled so a
            // recycled row does not receive a previous image, and the bg_profile drawable is
            // shown.
            if (event.getPhoto() != null && event.getPhoto().length() > 0) {
                Picasso.get()
                        .load(event.getPhoto())
                        .into(viewHolder.ivEventImage);
            } else {
                Picasso.get().cancelRequest(viewHolder.ivEventImage);
                viewHolder.ivEventImage.setImageResource(R.drawable.bg_profile);
            }

            // The listener captures this row's event and is replaced on each rebind, so a tap
            // opens the event last bound to the holder.
            viewHolder.eventItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, EventDetailActivity.class);
                    intent.putExtra("eventID", event.getId());

                    activity.startActivity(intent);
                }
            });

            viewHolder.tvEventShowDate.setText(event.getDisplayDate());
            viewHolder.tvEventShowName.setText(event.getName());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_places, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return events != null ? events.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.event_item)
        ViewGroup eventItem;

        @BindView(R.id.tvEventShowName)
        TextView tvEventShowName;

        @BindView(R.id.tvEventShowType)
        TextView tvEventShowDate;

        @BindView(R.id.ivEventImage)
        ImageView ivEventImage;

        public ViewHolder(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }
    }

}
