/*
 * Shows a place's photos as grid cells followed by one extra cell for adding a photo. Each photo
 * cell shows its image with a clear button that calls deletePhoto. deletePhoto asks the server to
 * delete the photo and, on success, removes it from the list and animates its cell away. The add
 * cell checks storage permission through the host edit screen and then opens the image cropper.
 */
package fr.elnobex.swing.profile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.place.PlaceApi;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.model.SWPlacePhotos;
import fr.elnobex.swing.profile.MyPlacesEditActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Held as given by the constructor or setPhotos, so the adapter and its caller share the same
     * list.
     */
    private ArrayList<SWPlacePhotos> photos;

    public PlaceImageAdapter(Activity activity, ArrayList<SWPlacePhotos> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    /**
     * Nothing happens offline. The photo is captured before the request, and on success its
     * current index is looked up, so a removal made while the request runs does not cause the
     * wrong cell to be dropped.
     */
    private void deletePhoto(final int id, final int position) {
        if (SwingUtils.isNetworkAvailable(activity)) {
            final SWPlacePhotos photo = photos.get(position);
            ApiServiceFactory.createAuthService(activity, PlaceApi.class).deletePlacePhoto(AuthTokenHelper.getAuthorizationHeader(), id).enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                    if (response.isSuccessful()) {
                        int index = photos.indexOf(photo);
                        if (index != -1) {
                            photos.remove(index);
                            notifyItemRemoved(index);
                        }
                    } else {
                        ApiErrorHandler.showApiError(activity, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<APIResponse> call, Throwable t) {
                }
            });
        }
    }

    public void setPhotos(ArrayList<SWPlacePhotos> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_places_images, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // The position equal to photos.size() is the add cell; e.g. with 3 photos, positions 0 to
        // 2 show photos and position 3 shows the add cell.
        if (position != photos.size()) {
            holder.lytAddPlaceImage.setVisibility(View.GONE);
            holder.lytViewPlaceImage.setVisibility(View.VISIBLE);
            if (photos.get(position).getUrl() != null) {
                RequestCreator requestCreator = Picasso.get().load(photos.get(position).getUrl());
                requestCreator.resize(200, 200);
                requestCreator.into(holder.ivPlaceImage);
            } else {
                // Cancels any load still pending for this recycled cell, so it cannot replace the
                // placeholder.
                Picasso.get().cancelRequest(holder.ivPlaceImage);
                holder.ivPlaceImage.setImageResource(R.drawable.bg_profile);
            }
        } else {
            holder.lytAddPlaceImage.setVisibility(View.VISIBLE);
            holder.lytViewPlaceImage.setVisibility(View.GONE);
        }

        holder.lytAddPlaceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity must be a MyPlacesEditActivity or the cast throws; nothing
                // opens until storage permission is granted.
                if (((MyPlacesEditActivity) activity).checkStoragePermission()) {
                    CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start(activity);
                }
            }
        });
        holder.ivPlaceImageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // items shift after a removal, so read the holder's current position
                    int currentPosition = holder.getAdapterPosition();
                    // A holder no longer in the adapter gives position -1, and a non-numeric photo
                    // ID fails to parse; either case throws and is caught, so no request is sent.
                    deletePhoto(Integer.parseInt(photos.get(currentPosition).getId()), currentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (photos.size() > 0) {
            // One cell more than the photo count, for the add cell; an empty list still gives 1,
            // the add cell alone.
            return photos.size() + 1;
        } else {
            return 1;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPlaceImage)
        ImageView ivPlaceImage;
        @BindView(R.id.ivPlaceImageClear)
        ImageView ivPlaceImageClear;
        @BindView(R.id.ivPlaceImageAdd)
        ImageView ivPlaceImageAdd;
        @BindView(R.id.lytAddPlaceImage)
        RelativeLayout lytAddPlaceImage;
        @BindView(R.id.lytViewPlaceImage)
        RelativeLayout lytViewPlaceImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
