/*
 * Feeds a city spinner: the closed view shows the chosen city, while the dropdown lists cities and
 * turns the final entry into an action row. That row clears the city choice through the hosting
 * FiltersActivity, or opens a screen to add a city, or opens the subscription screen when
 * subscriptionMode is set. getItemViewType picks out the action row and isEnabled follows it, so
 * that row can't be selected.
 */
package fr.elnobex.swing.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import fr.elnobex.swing.R;
import fr.elnobex.swing.home.FiltersActivity;
import fr.elnobex.swing.profile.ProfileAddingCityActivity;
import fr.elnobex.swing.profile.SubscriptionActivity;

import java.util.List;

public class CitySpinnerAdapter extends ArrayAdapter<String> {

	private List<String> cities;
	private Context context;
	private boolean subscriptionMode;

	public CitySpinnerAdapter(@NonNull Context context, int resource, @NonNull List<String> cities, boolean subscriptionMode) {
		super(context, resource, cities);
		this.context = context;
		this.cities = cities;
		this.subscriptionMode = subscriptionMode;
	}

	@Override
	public int getCount() {
		return cities != null ? cities.size() : 0;
	}

	@Override
	public View getDropDownView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// convertView is never reused here, since city rows and the action row use different
		// layouts and a recycled view could be of the wrong kind.
		if(getItemViewType(position) == 1){
			convertView = inflater.inflate(R.layout.search_place_spinner_dropdown_item, parent, false);
			TextView cityText = convertView.findViewById(R.id.city_spinner_item);
			cityText.setText(cities.get(position));
		} else {
			convertView = inflater.inflate(R.layout.search_place_spinner_dropdown_add_item, parent, false);

			final TextView addButton = convertView.findViewById(R.id.city_spinner_add_button);
			final TextView cityBlock = convertView.findViewById(R.id.city_block);

			// Requires the adapter's context to be a FiltersActivity, or the cast inside throws
			// when the row is tapped.
			cityBlock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((FiltersActivity) context).resetCitySelection();
				}
			});

			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(subscriptionMode) context.startActivity(new Intent(context, SubscriptionActivity.class));
					else context.startActivity(new Intent(context, ProfileAddingCityActivity.class).putExtra("from", "filter"));
				}
			});
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the last index is the action row: with three cities, positions 0 and 1 give 1 and
		// position 2 gives 2, while an empty list gives -1, which matches no position.
		if(position == cities.size() - 1) return 2;
		else return 1;
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		CitySpinnerHolder holder;
		// The holder kept as the view's tag saves the findViewById lookup when a view is recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_place_spinner_item, parent, false);

			holder = new CitySpinnerHolder();
			holder.cityText = convertView.findViewById(R.id.city_spinner_item);

			convertView.setTag(holder);
		} else {
			holder = (CitySpinnerHolder) convertView.getTag();
		}
		holder.cityText.setText(cities.get(position));
		return convertView;

	}

	@Override
	public boolean isEnabled(int position){
		return getItemViewType(position) == 1;
	}

	class CitySpinnerHolder {
		TextView cityText;
	}
}
