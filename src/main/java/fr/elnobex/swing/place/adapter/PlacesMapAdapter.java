/*
 * Binds a list of places to rows showing name, category labels, address, photo, event count,
 * favorite icon and a create button. The list passed in is held by reference, and setPlaces swaps
 * it for another. Tapping the favorite icon sends the place id to the favorite endpoint. On
 * success the row is removed when a favorites fragment was given; otherwise the place's flag is
 * cleared and the row rebound. A row whose status is "none" shows a button that opens the
 * add-place steps, while any other row opens the detail screen when tapped.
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.place.PlaceAddSteps;
import fr.elnobex.swing.place.PlaceDetailActivity;
import fr.elnobex.swing.profile.MyFavoritePlacesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class PlacesMapAdapter extends RecyclerView.Adapter<PlacesMapAdapter.ViewHolder> {
    /**
     * The empty initial list is replaced by the constructor's argument.
     */
    private List<SWPlace> places = new ArrayList<>();
    private Activity activity;
    /**
     * Null outside the favorites screen; its presence decides whether unfavoriting removes a row
     * or only clears the flag.
     */
    private MyFavoritePlacesFragment favoritesFragment;

    public PlacesMapAdapter(Activity activity, List<SWPlace> places, MyFavoritePlacesFragment favoritesFragment) {
        this.places = places;
        this.activity = activity;
        this.favoritesFragment = favoritesFragment;
    }

    // In the favorites list the row is removed, elsewhere only the favorite icon is hidden
    private void removeFavorite(int place_id, int position, MyFavoritePlacesFragment favoritesFragment, ViewHolder holder) {
        // Without a network no request is made and nothing changes on screen.
        if (!SwingUtils.isNetworkAvailable(activity)) return;

        // A successful response is taken as the place no longer being a favorite.
        ApiServiceFactory.createAuthService(activity, PlaceApi.class).favoritePlace(AuthTokenHelper.getAuthorizationHeader(), place_id).enqueue(new retrofit2.Callback<APIResponse>() {
            // Response received
            @Override
            public void onResponse(Call<APIResponse> request, Response<APIResponse> response) {
                if (response.isSuccessful()) {
                    if (favoritesFragment != null) {
                        // The row is looked up by place id at response time, since rows may have
                        // moved while the request was in flight.
                        int index = -1;
                        for (int i = 0; i < places.size(); i++) {
                            if (places.get(i).getPlaceID() == place_id) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            places.remove(index);
                            notifyItemRemoved(index);
                        }
                        // Reaching zero rows switches the fragment to its empty placeholder
                        // through its fields directly.
                        if (places.size() == 0) {
                            favoritesFragment.placeHolderEmpty.setVisibility(View.VISIBLE);
                            favoritesFragment.favoritePlacesRecyclerview.setVisibility(View.GONE);
                        }
                    } else {
                        // The holder may show another place by now, so the place is updated and
                        // its row bound again.
                        for (int i = 0; i < places.size(); i++) {
                            // No break: every entry with this id is cleared and redrawn.
                            if (places.get(i).getPlaceID() == place_id) {
                                places.get(i).setFavorite(false);
                                notifyItemChanged(i);
                            }
                        }
                    }


                }
            }

            // Request failed; errors are ignored
            @Override
            public void onFailure(Call<APIResponse> request, Throwable t) {

            }
        });

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SWPlace place = places.get(position);
        if (place.getPlaceName() != null) {
            // Only one leading space is dropped: "  Bar" becomes " Bar".
            String placeName = place.getPlaceName().startsWith(" ") ? place.getPlaceName().substring(1, place.getPlaceName().length()) : place.getPlaceName();
            holder.tvPlaceShopName.setText(placeName);
        }
        // Category labels are joined with " - ". A builder that is still empty restarts from the
        // next label, so the labels "" and "Bar" give "Bar" without a separator.
        if (place.getPlacesTypes() != null && place.getPlacesTypes().size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < place.getPlacesTypes().size(); i++) {
                if (builder.length() == 0) {
                    builder = new StringBuilder(SwingUtils.getCategoryLabel(place.getPlacesTypes().get(i), activity));
                } else {
                    builder.append(" - ");
                    builder.append(SwingUtils.getCategoryLabel(place.getPlacesTypes().get(i), activity));
                }

            }
            holder.tvPlaceShopType.setText(builder);
        } else {
            // Cleared explicitly because a recycled row may still show another place's categories.
            holder.tvPlaceShopType.setText("");
        }

        if (place.getPlaceAddress() != null) {
            // Shown as address, " | ", zip code, a space and city.
            holder.tvPlaceShopAddress.setText(place.getPlaceAddress() + " | " + place.getPlaceZipCode() + " " + place.getPlaceCity());
        }
        if (place.getPlacePhoto() != null) {
            // Try the offline cache first, then the network, then the default image
            RequestCreator requestCreator = Picasso.get().load(place.getPlacePhoto());
            // Both attempts use the same 500 by 500 size, high priority and the activity as tag,
            // so Picasso can cancel or pause them by activity.
            requestCreator.resize(500, 500);
            requestCreator.priority(Picasso.Priority.HIGH);
            requestCreator.tag(activity);
            // OFFLINE reads only from Picasso's caches; a miss lands in onError below.
            requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
            requestCreator.into(holder.ivPlaceImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // The retry has no network policy, so it may fetch from the network.
                    RequestCreator requestCreator = Picasso.get().load(place.getPlacePhoto());
                    requestCreator.resize(500, 500);
                    requestCreator.priority(Picasso.Priority.HIGH);
                    requestCreator.tag(activity);
                    requestCreator.into(holder.ivPlaceImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            holder.ivPlaceImage.setImageResource(R.drawable.bg_profile);

                        }
                    });
                }
            });
        } else {
            // Cancelling matters for recycled rows: a load started for an earlier place could
            // otherwise replace the default image when it finishes.
            Picasso.get().cancelRequest(holder.ivPlaceImage);
            holder.ivPlaceImage.setImageResource(R.drawable.bg_profile);
        }

        if (place.getEventCount() > 0) {
            // R.string.event_count is a format string that receives the count.
            holder.eventCount.setText(String.format(Locale.getDefault(), activity.getString(R.string.event_count), place.getEventCount()));
            holder.eventCount.setVisibility(View.VISIBLE);
        } else {
            holder.eventCount.setVisibility(View.GONE);
        }

        // Set in both branches so a recycled row never keeps another place's icon state.
        if (place.isFavorite()) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteIcon.setVisibility(View.GONE);
        }

        // Set on every bind so the click always refers to the place currently bound.
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's current position, which earlier removals may have shifted.
                removeFavorite(place.getPlaceID(), holder.getAdapterPosition(), favoritesFragment, holder);
            }
        });

        // Status "none" shows the create button, and row taps are ignored for such rows below.
        if (place.getPlaceStatus().equals("none")) {
            holder.createPlaceButton.setVisibility(View.VISIBLE);

            holder.createPlaceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The place's id, address, name, city, zip code and coordinates go to the add
                    // steps as extras.
                    activity.startActivity(new Intent(activity, PlaceAddSteps.class).putExtra("id", place.getPlaceID())
                            .putExtra("address", place.getPlaceAddress())
                            .putExtra("name", place.getPlaceName())
                            .putExtra("city", place.getPlaceCity())
                            .putExtra("zip_code", place.getPlaceZipCode())
                            .putExtra("latitude", place.getPlaceLatitude())
                            .putExtra("longitude", place.getPlaceLongitude()));
                }
            });
        } else {
            holder.createPlaceButton.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!place.getPlaceStatus().equals("none")) {
                    // Request code 200 delivers the detail screen's result to this activity's
                    // onActivityResult.
                    activity.startActivityForResult(new Intent(activity, PlaceDetailActivity.class).putExtra("places", place), 200);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_places, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Holds the new list by reference and redraws every row.
     */
    public void setPlaces(ArrayList<SWPlace> placesArray) {
        this.places = placesArray;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setPlaces(null), shows no rows.
        return places != null ? places.size() : 0;
    }

    /**
     * Field names must match the PlacesMapAdapter$ViewHolder_ViewBinding class, which assigns
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvPlaceShopName)
        TextView tvPlaceShopName;
        @BindView(R.id.tvPlaceShopType)
        TextView tvPlaceShopType;
        @BindView(R.id.tvPlaceShopAddress)
        TextView tvPlaceShopAddress;
        @BindView(R.id.ivPlaceImage)
        ImageView ivPlaceImage;
        @BindView(R.id.event_count)
        TextView eventCount;
        @BindView(R.id.favorite_icon)
        ImageView favoriteIcon;
        @BindView(R.id.create_place_button)
        TextView createPlaceButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
