/*
 * Shows opening hours as one row per weekday, Monday first. setHours supplies a map keyed by the
 * localized day labels. Each bound row picks the label for its position, looks up that day's entry
 * and shows either the closed label or the hours range built by formatHours. The row count follows
 * the map's size, while rows are filled only for positions 0 to 6.
 */
package fr.elnobex.swing.profile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWOpeningItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

public class OpeningHoursAdapter extends RecyclerView.Adapter<OpeningHoursAdapter.ViewHolder> {

    private Activity activity;
    /**
     * Keys must equal the day-name string resources in the current locale, or lookups return null.
     */
    LinkedHashMap<String, SWOpeningItem> hours = new LinkedHashMap<>();
    /**
     * Parses stored times such as "09:30:00".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    /**
     * Prints only the hour with a literal h, so "09:30:00" becomes "09h" and the minutes are
     * dropped.
     */
    private SimpleDateFormat hourFormat = new SimpleDateFormat("HH'h'", Locale.getDefault());

    public OpeningHoursAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_opening_hours, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The position picks the day, from 0 for Monday to 6 for Sunday; any other position
            // sets nothing, and the reused row keeps its previous text.
            switch (position) {
                case 0:
                    holder.tvOpeningHoursDay.setText(activity.getString(R.string.label_monday) + " : ");
                    // The same label string serves as display text and as map key. A missing day
                    // makes get return null, so the getClosed call throws and the catch leaves the
                    // time text unchanged.
                    holder.tvOpeningHoursTime.setText((hours.get(activity.getString(R.string.label_monday))).getClosed() ? activity.getString(R.string.label_closed) : formatHours(hours.get(activity.getString(R.string.label_monday))));
                    break;
                case 1:
                    holder.tvOpeningHoursDay.setText(activity.getString(R.string.label_tuesday) + " : ");
                    holder.tvOpeningHoursTime.setText((hours.get(activity.getString(R.string.label_tuesday))).getClosed() ? activity.getString(R.string.label_closed) : formatHours(hours.get(activity.getString(R.string.label_tuesday))));
                    break;
                case 2:
                    holder.tvOpeningHoursDay.setText(activity.getString(R.string.label_wednesday) + " : ");
                    holder.tvOpeningHoursTime.setText((hours.get(activity.getString(R.string.label_wednesday))).getClosed() ? activity.getString(R.string.label_closed) : formatHours(hours.get(activity.getString(R.string.label_wednesday))));
                    break;
                case 3:
                    holder.tvOpeningHoursDay.setText(activity.getString(R.string.label_thursday) + " : ");
                    holder.tvOpeningHoursTime.setText((hours.get(activity.getString(R.string.label_thursday))).getClosed() ? activity.getString(R.string.label_closed) : formatHours(hours.get(activity.getString(R.string.label_thursday))));
                    break;
                case 4:
                    holder.tvOpeningHoursDay.setText(activity.getString(R.string.label_friday) + " : ");
                    holder.tvOpeningHoursTime.setText((hours.get(activity.getString(R.string.label_friday))).getClosed() ? activity.getString(R.string.label_closed) : formatHours(hours.get(activity.getString(R.string.label_friday))));
                    break;
                case 5:
                    holder.tvOpeningHoursDay.setText(activity.getString(R.string.label_saturday) + " : ");
                    holder.tvOpeningHoursTime.setText((hours.get(activity.getString(R.string.label_saturday))).getClosed() ? activity.getString(R.string.label_closed) : formatHours(hours.get(activity.getString(R.string.label_saturday))));
                    break;
                case 6:
                    holder.tvOpeningHoursDay.setText(activity.getString(R.string.label_sunday) + " : ");
                    holder.tvOpeningHoursTime.setText((hours.get(activity.getString(R.string.label_sunday))).getClosed() ? activity.getString(R.string.label_closed) : formatHours(hours.get(activity.getString(R.string.label_sunday))));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHours(LinkedHashMap<String, SWOpeningItem> hours) {
        this.hours = hours;
        // Refreshes every row, since any day may have changed.
        notifyDataSetChanged();
    }

    /**
     * Turns an item's opening and closing times into a range, e.g. "09:00:00" and "18:30:00" give
     * "09h-18h". If either time is null or not in HH:mm:ss form, parsing throws and the result
     * stays the empty string.
     */
    public String formatHours(SWOpeningItem item) {
        String formattedDate = "";
        try {
            Date fromDate = timeFormat.parse(item.getOpening_time());
            Date toDate = timeFormat.parse(item.getClosing_time());
            formattedDate = hourFormat.format(fromDate) + "-" + hourFormat.format(toDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    public int getItemCount() {
        // Counts map entries, not weekdays, so a map holding fewer than seven days shows only the
        // first days of the week.
        return hours.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvOpeningHoursDay)
        TextView tvOpeningHoursDay;
        @BindView(R.id.tvOpeningHoursTime)
        TextView tvOpeningHoursTime;
        @BindView(R.id.lytOpeningHours)
        RelativeLayout lytOpeningHours;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
