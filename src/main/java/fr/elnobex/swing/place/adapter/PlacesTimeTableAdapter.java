/*
 * Lists opening hours, one row per entry, with the capitalized day and an hour range. Times arrive
 * as "HH:mm:ss" text and are printed as hours only, with the closing hour followed by a literal h:
 * "09:30:00" and "18:00:00" give "09-18h". setHours swaps the whole list and redraws.
 */
package fr.elnobex.swing.place.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWPlaceOpeningHour;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PlacesTimeTableAdapter extends RecyclerView.Adapter<PlacesTimeTableAdapter.ViewHolder> {
    /**
     * The quoted 'h' is literal text after the two-digit hour.
     */
    private SimpleDateFormat hourLabelFormat = new SimpleDateFormat("HH'h'", Locale.getDefault());
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
    /**
     * Parses with 24-hour "HH", like the printed hours, so "18:00:00" reads as 18
     * and "12:00:00" reads as 12.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    private ArrayList<SWPlaceOpeningHour> hours;

    public PlacesTimeTableAdapter(Activity activity, ArrayList<SWPlaceOpeningHour> hours) {
        this.hours = hours;
    }

    // Formats the opening range as "opening-closing" hours, empty on parse errors
    private String formatTimeRange(SWPlaceOpeningHour hour) {
        String range = "";
        try {
            Date openingTime = timeFormat.parse(hour.getOpening_time());
            Date closingTime = timeFormat.parse(hour.getClosing_time());
            // Minutes are dropped, so a range opening at half past shows only its hour.
            range = hourFormat.format(openingTime) + "-" + hourLabelFormat.format(closingTime);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Stays empty when either time is null or unparsable, leaving that row's time blank.
        return range;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any failure while binding is printed and leaves the row's views as they were, possibly
        // from a recycled row.
        try {
            SWPlaceOpeningHour hour = hours.get(position);
            // WordUtils.capitalize uppercases the first letter of each space-separated word:
            // "monday" becomes "Monday".
            holder.tvPlacesDay.setText(org.apache.commons.lang3.text.WordUtils.capitalize(hour.getDay()));
            holder.tvPlacesTime.setText(formatTimeRange(hour));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_places_timetable, parent, false);
        return new ViewHolder(view);
    }


    public void setHours(ArrayList<SWPlaceOpeningHour> hours) {
        this.hours = hours;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return hours != null ? hours.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvPlacesDay)
        TextView tvPlacesDay;
        @BindView(R.id.tvPlacesTime)
        TextView tvPlacesTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
