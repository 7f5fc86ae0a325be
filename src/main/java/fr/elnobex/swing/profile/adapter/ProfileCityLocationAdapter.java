/*
 * Shows place results, one row per Place with its city and, when non-empty, its country. Tapping a
 * row hands that place's city to the chip adapter's addCity, which adds it as a chip unless it is
 * already present. replacePlaces refills the list and redraws all rows; the Activity argument is
 * not kept.
 */
package fr.elnobex.swing.profile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.model.Place;

import java.util.ArrayList;

public class ProfileCityLocationAdapter extends RecyclerView.Adapter<ProfileCityLocationAdapter.ViewHolder> {

    private ArrayList<Place> places = new ArrayList<>();
    private ProfileCityChipAdapter chipAdapter;

    public ProfileCityLocationAdapter(Activity activity, ProfileCityChipAdapter chipAdapter, ArrayList<Place> places) {
        this.chipAdapter = chipAdapter;
        // The caller's list itself is kept, so replacePlaces clears and refills that same object.
        this.places = places;
    }

    @Override
    public ProfileCityLocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_city_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileCityLocationAdapter.ViewHolder holder, int position) {
        try {
            holder.tvCityName.setText(this.places.get(position).getCity());
            // An empty country hides the second line with GONE, so the row collapses rather than
            // leaving a blank gap.
            if (this.places.get(position).getCountry().length() > 0) {
                holder.tvCityLocation.setVisibility(View.VISIBLE);
                holder.tvCityLocation.setText(this.places.get(position).getCountry());
            }
            else {
                holder.tvCityLocation.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time so it stays right after rows move.
                    // NO_POSITION, returned while the row is being removed or the list has changed
                    // without a new layout, drops the tap.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    chipAdapter.addCity(places.get(pos).getCity());
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the given places into the held list instead of swapping the reference, then redraws
     * every row.
     */
    public void replacePlaces(ArrayList<Place> places) {
        try {
            this.places.clear();
            this.places.addAll(places);
            notifyDataSetChanged();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCityName)
        TextView tvCityName;

        @BindView(R.id.tvCityLocation)
        TextView tvCityLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
