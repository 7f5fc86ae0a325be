/*
 * Lists city names as chips, starting from the list SwingApplication returns when the adapter is
 * built. A chip's close button removes that name, stores the list, calls the RefreshCallback
 * unless the pink style is on, and redraws. addCity appends a name not already present, then
 * redraws and stores. ProfileCityLocationAdapter calls addCity when a place row is tapped, and the
 * pink flag also picks each chip's background.
 */
package fr.elnobex.swing.profile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.profile.callbacks.RefreshCallback;

import java.util.ArrayList;

/**
 * Shows the app-wide city names as removable chips. Every add or remove writes the whole list
 * back through SwingApplication.setCityNames.
 */
public class ProfileCityChipAdapter extends RecyclerView.Adapter<ProfileCityChipAdapter.ViewHolder> {

    private ArrayList<String> cities = new ArrayList<>();
    private Activity activity;
    private RefreshCallback listener;
    /**
     * Fixed for the adapter's life: true selects the pink chip background and makes removals skip
     * the refresh callback.
     */
    private boolean pinkStyle;

    public ProfileCityChipAdapter(Activity activity, RefreshCallback listener, boolean pinkStyle) {
        this.activity = activity;
        this.listener = listener;
        this.pinkStyle = pinkStyle;
        this.cities = SwingApplication.getInstance().getCityNames();
    }

    @Override
    public ProfileCityChipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_city_chip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileCityChipAdapter.ViewHolder holder, final int position) {
        try {
            holder.tvCityName.setText(this.cities.get(position));
            holder.buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler removes by the position it was bound with; notifyDataSetChanged
                    // then rebinds every chip, so each close button gets its new index. Example:
                    // closing index 1 of [Paris, Lyon, Nice] leaves [Paris, Nice], and Nice's
                    // button is rebound to index 1.
                    cities.remove(position);
                    SwingApplication.getInstance().setCityNames(cities);
                    if (!pinkStyle) {
                        listener.onRefresh();
                    }
                    notifyDataSetChanged();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addCity(String city) {
        try {
            // A duplicate is ignored, but the list is still redrawn and stored, so adding Lyon
            // twice leaves one Lyon.
            if (!this.cities.contains(city)) {
                this.cities.add(city);
            }
            notifyDataSetChanged();
            SwingApplication.getInstance().setCityNames(this.cities);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list from SwingApplication shows no chips instead of failing.
        return cities == null ? 0 : cities.size();
    }

    /**
     * Non-static so the constructor can read pinkStyle and activity; the background is set once
     * per holder, which holds because pinkStyle never changes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCityName)
        TextView tvCityName;

        @BindView(R.id.buttonClose)
        ImageButton buttonClose;

        @BindView(R.id.rlChipLayout)
        RelativeLayout rlChipLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (pinkStyle) {
                this.rlChipLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.chip_rounded_background_pink));
            }
            else {
                this.rlChipLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.chip_rounded_background));
            }
        }
    }
}
