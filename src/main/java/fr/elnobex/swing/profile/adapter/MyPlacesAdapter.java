/*
 * Lists the user's places in a RecyclerView and lets each row open, edit or delete its place.
 * setPlaces supplies the list, and onBindViewHolder fills a row from it and attaches listeners.
 * The remove link hands off to PlaceDeleteClickListener and then DeleteConfirmListener, which call
 * back into deletePlace. deletePlace sends the delete request and, on success, drops the place
 * from the shared list and refreshes every row.
 */
package fr.elnobex.swing.profile.adapter;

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
import com.squareup.picasso.RequestCreator;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.model.SWPlace;
import fr.elnobex.swing.place.PlaceDetailActivity;
import fr.elnobex.swing.profile.MyPlacesEditActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPlacesAdapter extends RecyclerView.Adapter<MyPlacesAdapter.ViewHolder> {

    /**
     * Host activity used for the network check, the API service, dialogs and starting other
     * screens.
     */
    Activity activity;
    /**
     * Starts empty, so the list shows no rows until setPlaces is called.
     */
    ArrayList<SWPlace> places = new ArrayList<>();

    public MyPlacesAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when no network is available. The place is looked up now, before the
     * asynchronous request, so the later removal targets the place the user confirmed even if
     * positions change meanwhile; a position past the end gives a null target.
     */
    final void deletePlace(final int id, final int position) {
        if (SwingUtils.isNetworkAvailable(activity)) {
            final SWPlace target = position < places.size() ? places.get(position) : null;

            ApiServiceFactory.createAuthService(activity, PlaceApi.class).deletePlace(AuthTokenHelper.getAuthorizationHeader(), id).enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            // The place shown at position when delete was tapped is removed by
                            // reference; if it is no longer in the list, nothing changes.
                            places.remove(target);
                            // A full refresh rebinds every row, so the position each row's delete
                            // listener captures is recomputed after the list shrinks.
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-success response is shown to the user from its error body, and the
                        // list stays as it is.
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<APIResponse> call, Throwable t) {
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_places, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SWPlace place = places.get(position);
        // If any step below throws, the rest of the display and the row click are skipped, but the
        // remove and edit listeners after the catch are still attached.
        try {
            holder.tvPlacesTitle.setText(place.getPlaceName());
            // Category labels are joined with " - ", e.g. types [a, b] give "label(a) - label(b)";
            // a null or empty type list gives an empty text.
            if (place.getPlacesTypes() != null && place.getPlacesTypes().size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < place.getPlacesTypes().size(); i++) {
                    if (builder.length() == 0) {
                        builder = new StringBuilder(SwingUtils.getCategoryLabel(place.getPlacesTypes().get(i), activity));
                    } else {
                        builder.append(" - ").append(SwingUtils.getCategoryLabel(place.getPlacesTypes().get(i), activity));
                    }
                }
                holder.tvPlacesType.setText(builder);
            } else {
                holder.tvPlacesType.setText("");
            }
            // Shown as "address, zip city".
            holder.tvPlacesAddress.setText(place.getPlaceAddress() + ", " + place.getPlaceZipCode() + " " + place.getPlaceCity());

            if (place.getPlacePhoto() != null) {
                RequestCreator requestCreator = Picasso.get().load(place.getPlacePhoto());
                requestCreator.resize(100, 100);
                requestCreator.into(holder.ivPlacesImage);
            } else {
                // Cancelling first keeps an image still loading for a recycled row's earlier place
                // from replacing the placeholder.
                Picasso.get().cancelRequest(holder.ivPlacesImage);
                holder.ivPlacesImage.setImageResource(R.drawable.bg_profile);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole place object goes to the detail screen as the "places" extra.
                    activity.startActivity(new Intent(activity, PlaceDetailActivity.class).putExtra("places", place));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvPlacesRemove.setOnClickListener(new PlaceDeleteClickListener(this, place, position));
        holder.tvPlacesEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the place ID is passed; the edit screen's result comes back to the host
                // activity under request code 200.
                activity.startActivityForResult(new Intent(activity, MyPlacesEditActivity.class).putExtra("id", place.getPlaceID()), 200);
            }
        });
    }

    public void setPlaces(ArrayList<SWPlace> places) {
        // The caller's list object is kept and used directly, not copied.
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvPlacesTitle)
        TextView tvPlacesTitle;
        @BindView(R.id.tvPlacesAddress)
        TextView tvPlacesAddress;
        @BindView(R.id.tvPlacesType)
        TextView tvPlacesType;
        @BindView(R.id.tvPlacesRemove)
        TextView tvPlacesRemove;
        @BindView(R.id.tvPlacesEdit)
        TextView tvPlacesEdit;
        @BindView(R.id.ivPlacesImage)
        ImageView ivPlacesImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
