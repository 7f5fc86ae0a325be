/*
 * Feeds a spinner with a list of place names, using one layout for the closed spinner and another
 * for its drop-down rows. Each call inflates a fresh view and sets the name at that position. When
 * coloredText is false, the closed view tints the first entry pinkish grey and the others charcoal
 * grey.
 */
package fr.elnobex.swing.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fr.elnobex.swing.R;

import java.util.List;

public class PlaceSpinnerAdapter extends ArrayAdapter<String> {
    Context context;
    List<String> cities;
    boolean coloredText;

    public PlaceSpinnerAdapter(Context context, int textViewResourceId, List<String> objects, boolean coloredText) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.cities = objects;
        this.coloredText = coloredText;
    }

    @Override
    public int getCount() {
        // Counts the list object passed to the constructor, so changes made to that same list show
        // here.
        return cities.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each drop-down row is inflated anew.
        View view = LayoutInflater.from(this.context).inflate(R.layout.search_place_spinner_dropdown_item, parent, false);
        TextView cityText = (TextView) view.findViewById(R.id.city_spinner_item);
        cityText.setText(cities.get(position));
        return view;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.search_place_spinner_item, parent, false);

        CityViewHolder holder = new CityViewHolder();
        holder.cityText = view.findViewById(R.id.city_spinner_item);
        view.setTag(holder);

        if (!coloredText) {
            // When coloredText is true, the colour set in the layout is kept.
            holder.cityText.setTextColor(ContextCompat.getColor(context, position == 0 ? R.color.pinkishGrey : R.color.charcoalGrey));
        }

        holder.cityText.setText(cities.get(position));
        return view;
    }

    public class CityViewHolder {
        public TextView cityText;
    }

}
