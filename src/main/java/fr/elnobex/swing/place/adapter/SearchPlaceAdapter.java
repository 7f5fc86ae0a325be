/*
 * Shows searched places in a RecyclerView, one row per SWPlace, with name, category labels,
 * address, thumbnail and an action button. onCreateViewHolder inflates the row and lets
 * ButterKnife bind its views, and onBindViewHolder fills them from the place at that position. The
 * button's target depends on the place: a positive id with a status other than "none" opens
 * PlaceDetailActivity with the whole place, while any other place opens PlaceAddSteps with its
 * fields as extras. Holders are recycled between rows, so most branches set their view in both
 * outcomes.
 */
package fr.elnobex.swing.place.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.elnobex.swing.R;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.place.PlaceAddSteps;
import fr.elnobex.swing.place.PlaceDetailActivity;

import java.util.ArrayList;

public class SearchPlaceAdapter extends RecyclerView.Adapter<SearchPlaceAdapter.ViewHolder> {

    private ArrayList<SWPlace> places = new ArrayList<>();
    private Activity activity;


    public SearchPlaceAdapter(Activity activity, ArrayList<SWPlace> places) {
        this.places = places;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        final SWPlace place = places.get(position);


        if (place.getPlaceName() != null) {

            // Drops one leading space only: " Cafe" becomes "Cafe", while "  Cafe" keeps one
            // space.
            String name = place.getPlaceName().startsWith(" ") ? place.getPlaceName().substring(1, place.getPlaceName().length()) : place.getPlaceName();

            viewHolder.tvPlaceShopName.setText(name);
        }


        if (place.getPlacesTypes() != null && place.getPlacesTypes().size() > 0) {

            StringBuilder types = new StringBuilder();

            // Joins the category labels with " - ", the first label starting the builder; two
            // types give "Label1 - Label2".
            for (int i = 0; i < place.getPlacesTypes().size(); i++) {
                if (types.length() == 0) {
                    types = new StringBuilder(SwingUtils.getCategoryLabel(place.getPlacesTypes().get(i), activity));
                }
                else {types.append(" - ").append(SwingUtils.getCategoryLabel(place.getPlacesTypes().get(i), activity));}
            }
            viewHolder.tvPlaceShopType.setText(types);

        } else {
            viewHolder.tvPlaceShopType.setText("");
        }

        if (place.getPlaceAddress() != null) {

            viewHolder.tvPlaceShopAddress.setText(place.getPlaceAddress() + " | " + place.getPlaceZipCode() + " " + place.getPlaceCity());
        } else {
            viewHolder.tvPlaceShopAddress.setText("");
        }


        if (place.getPlacePhoto() != null) {
            // Thumbnails are scaled to 100 by 100 pixels before being shown.
            RequestCreator imageRequest = Picasso.get().load(place.getPlacePhoto());

            imageRequest.resize(100, 100);
            imageRequest.into(viewHolder.ivPlaceImage);


        } else {
            // Cancelling any pending load keeps a recycled holder from later receiving a previous
            // row's image over the placeholder.
            Picasso.get().cancelRequest(viewHolder.ivPlaceImage);
            viewHolder.ivPlaceImage.setImageResource(R.drawable.no_image);
        }

        // The status is compared without regard to case, so "NONE" also selects the create button.
        if (place.getPlaceID() > 0 && !place.getPlaceStatus().equalsIgnoreCase("none")) {
            viewHolder.tvButton.setText(activity.getResources().getString(R.string.label_view_place));
            viewHolder.tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The whole place goes under the "places" key, so SWPlace must be storable as
                    // an Intent extra.
                    activity.startActivity(new Intent(activity, PlaceDetailActivity.class)
                                   .putExtra("places", place));
                }
            });

        } else {
            viewHolder.tvButton.setText(activity.getResources().getString(R.string.label_create_record));
            viewHolder.tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Id, address, name, city, zip code and coordinates are passed as separate
                    // extras for the creation steps.
                    activity.startActivity(new Intent(activity, PlaceAddSteps.class)
                                   .putExtra("id", place.getPlaceID())
                                   .putExtra("address", place.getPlaceAddress())
                                   .putExtra("name", place.getPlaceName())
                                   .putExtra("city", place.getPlaceCity())
                                   .putExtra("zip_code", place.getPlaceZipCode())
                                   .putExtra("latitude", place.getPlaceLatitude())
                                   .putExtra("longitude", place.getPlaceLongitude()));
                }
            });
        }


    }


    @Override
    public SearchPlaceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_places, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return places.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPlaceImage)
        ImageView ivPlaceImage;

        @BindView(R.id.tvPlaceShopName)
        TextView tvPlaceShopName;

        @BindView(R.id.tvPlaceShopType)
        TextView tvPlaceShopType;

        @BindView(R.id.tvPlaceShopAddress)
        TextView tvPlaceShopAddress;

        @BindView(R.id.tvButton)
        TextView tvButton;

        @BindView(R.id.button)
        LinearLayout button;

        public ViewHolder(View v) {
            super(v);

            // Fills the annotated fields from the row view through ButterKnife.
            ButterKnife.bind(this, v);
        }
    }
}
