/*
 * Drives a profile photo grid: one tile per SWPhoto in a RealmList, then a single trailing add
 * tile. The mode string sets the look: "createProfile" shows the plain picture card and the add
 * button, and any other value shows the edit card, the modify or delete icons and the edit button.
 * Add, edit and modify taps check the storage permission, then open the crop screen from the host
 * activity, first marking on ProfileEditActivity whether a photo is being replaced and at which
 * position. Deleting removes the photo from the list and adds its non-zero id to the app-wide
 * deleted list.
 */
package fr.elnobex.swing.profile.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.model.SWPhoto;
import fr.elnobex.swing.profile.ProfileEditActivity;
import fr.elnobex.swing.util.SwingUtils;

import io.realm.RealmList;

import java.io.File;
import java.util.ArrayList;

public class ProfilePictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Compared ignoring case with "createProfile"; any other value, such as "edit", gives the edit
     * layout and handlers.
     */
    private String mode;
    /**
     * Zero, the default, means no tile gets the extra top margin. Otherwise tiles at position
     * maxPhotos and beyond get it, e.g. positions 3, 4 and on when it is 3.
     */
    private int maxPhotos;
    /**
     * The caller's list itself; delete taps remove items from it directly.
     */
    private RealmList<SWPhoto> photos = new RealmList<>();
    /**
     * Ids of removed photos. The whole list is passed to SwingApplication.setDeletedPhotoIds on each
     * delete.
     */
    private ArrayList<Integer> deletedIds = new ArrayList<>();

    public ProfilePictureAdapter(Activity activity, RealmList<SWPhoto> photos, String mode) {
        this.activity = activity;
        this.photos = photos;
        this.mode = mode;
    }

    /**
     * Only the top margin is set, to spacing_small truncated to whole pixels. The cast requires
     * the tile to sit in a RecyclerView laid out by a GridLayoutManager.
     */
    private void applyMargins(ViewGroup layout) {
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) layout.getLayoutParams();
        float spacing = this.activity.getResources().getDimension(R.dimen.spacing_small);
        layoutParams.setMargins(0, (int) spacing, 0, 0);
    }

    /**
     * Below API 23 storage access is granted at install, so this returns true. On 23 and up it
     * returns true when granted; otherwise it asks with request code 44 and returns false, so the
     * calling tap does nothing and the user must tap again after allowing. The answer goes to the
     * activity's onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            ActivityCompat.requestPermissions(this.activity, new
                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 44);
            return false;
        }
        return true;
    }

    public void setMaxPhotos(int maxPhotos) {
        this.maxPhotos = maxPhotos;
        // Every tile is rebound because the threshold changes which ones get a margin.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero photos, so there is always at least the add tile. With 4
        // photos the count is 5: positions 0 to 3 are photos and position 4 is the add tile.
        int count = 0;
        try {
            if (this.photos != null) {
                count = this.photos.size();
            }
            // one extra item for the add button
            count = count + 1;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View photoView;
        // Type 1 is a photo tile; 2, and any unexpected type, inflates the add tile.
        switch (viewType) {
            case 1:
                photoView = inflater.inflate(R.layout.photo_list_item, parent, false);
                return new ViewHolderPhoto(photoView);
            case 2:
            default:
                photoView = inflater.inflate(R.layout.add_photo_button, parent, false);
                return new ViewHolderAdd(photoView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position at or past the photo count is the add tile: with 4 photos, position 4
        // gives 2.
        if (position >= this.photos.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, final int position) {
        int viewType = getItemViewType(position);
        try {
            switch (viewType) {
                case 1:
                    final ViewHolderPhoto photoHolder = (ViewHolderPhoto) genericHolder;

                    final SWPhoto photo = photos.get(position);

                    if (!mode.equalsIgnoreCase("createProfile")) {
                        // Edit mode offers delete only while more than three photos exist, and
                        // modify otherwise, so deleting here cannot take the grid below three.
                        // With 4 photos each tile shows delete; after one delete, the full rebind
                        // leaves 3 and every tile switches to modify.
                        if (photos.size() > 3) {
                            photoHolder.profileModify.setVisibility(View.GONE);
                            photoHolder.profileDelete.setVisibility(View.VISIBLE);
                        }
                        else {
                            photoHolder.profileModify.setVisibility(View.VISIBLE);
                            photoHolder.profileDelete.setVisibility(View.GONE);
                        }

                        photoHolder.profileModify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nothing is recorded unless permission is already granted. The
                                // flag and the bound position, as a string, are set on the
                                // activity before the crop screen starts; the index list only
                                // grows here.
                                if (checkStoragePermission()) {
                                    ((ProfileEditActivity) activity).replacingPhoto = true;
                                    ((ProfileEditActivity) activity).replacedPhotoIndexes.add(String.valueOf(position));
                                    CropImage.ActivityBuilder builder = CropImage.activity();
                                    builder.setGuidelines(CropImageView.Guidelines.ON);
                                    builder.start(activity);
                                }
                            }
                        });

                        photoHolder.profileDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the position at tap time, not the bound one, so the right
                                // photo goes even after earlier deletes; NO_POSITION drops the
                                // tap.
                                int adapterPosition = photoHolder.getAdapterPosition();
                                if (adapterPosition == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                // Only photos with a non-zero id are recorded, and the whole
                                // accumulated list is passed on each time: deleting ids 12 then 7
                                // passes [12] then [12, 7].
                                if (photo.getId() != 0)
                                {
                                    deletedIds.add(photo.getId());
                                    SwingApplication.getInstance().setDeletedPhotoIds(deletedIds);
                                }
                                photos.remove(photos.get(adapterPosition));
                                // A full redraw refreshes the icons, which depend on the photo
                                // count, and the positions captured by the modify handlers.
                                notifyDataSetChanged();
                            }
                        });

                        // A url naming an existing file is decoded here at
                        // profile_picture_edit_size. Any other url is loaded by Picasso at 150 by
                        // 150 pixels, and a null url loads the blurred url instead.
                        if (photo.getUrl() != null) {
                            File imgFile = new File(photo.getUrl());
                            if (imgFile.exists()) {
                                int imageWidth = (int) (this.activity.getResources().getDimension(R.dimen.profile_picture_edit_size));
                                int imageHeight = (int) (this.activity.getResources().getDimension(R.dimen.profile_picture_edit_size));
                                Bitmap bitmap = SwingUtils.decodeSampledBitmap(imgFile.getPath(), imageWidth, imageHeight);
                                // Cancelling first stops an earlier Picasso request for this
                                // reused view from finishing later and replacing the local bitmap.
                                Picasso.get().cancelRequest(photoHolder.profileEditPicture);
                                photoHolder.profileEditPicture.setImageBitmap(bitmap);
                            }
                            else {
                                RequestCreator creator = Picasso.get().load(photo.getUrl());
                                creator.resize(150, 150);
                                creator.into(photoHolder.profileEditPicture);
                            }
                        }
                        else {
                            RequestCreator creator = Picasso.get().load(photo.getUrlBlur());
                            creator.resize(150, 150);
                            creator.into(photoHolder.profileEditPicture);
                        }
                        // edit mode gets no extra margin
                        break;
                    }
                    else {
                        // Create mode follows the same choice at profile_picture_add_size into
                        // profilePicture. The exception is a null url, which shows the bg_profile
                        // placeholder, again after cancelling any pending load.
                        if (photo.getUrl() != null) {
                            File imgFile = new File(photo.getUrl());
                            if (imgFile.exists()) {
                                int imageWidth = (int) (this.activity.getResources().getDimension(R.dimen.profile_picture_add_size));
                                int imageHeight = (int) (this.activity.getResources().getDimension(R.dimen.profile_picture_add_size));
                                Bitmap bitmap = SwingUtils.decodeSampledBitmap(imgFile.getPath(), imageWidth, imageHeight);
                                Picasso.get().cancelRequest(photoHolder.profilePicture);
                                photoHolder.profilePicture.setImageBitmap(bitmap);
                            }
                            else {
                                RequestCreator creator = Picasso.get().load(photo.getUrl());
                                creator.resize(150, 150);
                                creator.into(photoHolder.profilePicture);
                            }
                        }
                        else {
                            Picasso.get().cancelRequest(photoHolder.profilePicture);
                            photoHolder.profilePicture.setImageResource(R.drawable.bg_profile);
                        }
                    }

                    // Only create-mode photo tiles reach here, since edit mode breaks out above.
                    // With maxPhotos 3, position 3 passes 3 > 2 and gets the margin.
                    if (this.maxPhotos != 0) {
                        if (position > this.maxPhotos - 1) {
                            applyMargins(photoHolder.itemLayout);
                        }
                    }
                    break;
                case 2:
                    ViewHolderAdd addHolder = (ViewHolderAdd) genericHolder;

                    addHolder.addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Outside ProfileEditActivity the flag is skipped and the crop screen
                            // still opens.
                            if (checkStoragePermission()) {
                                if (activity instanceof ProfileEditActivity) {
                                    ((ProfileEditActivity) activity).replacingPhoto = false;
                                }
                                CropImage.ActivityBuilder builder = CropImage.activity();
                                builder.setGuidelines(CropImageView.Guidelines.ON);
                                builder.start(activity);
                            }
                        }
                    });

                    addHolder.editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shown only in edit mode, where the host must be a
                            // ProfileEditActivity for the cast; it marks the next crop as an
                            // addition rather than a replacement.
                            if (checkStoragePermission()) {
                                ((ProfileEditActivity) activity).replacingPhoto = false;
                                CropImage.ActivityBuilder builder = CropImage.activity();
                                builder.setGuidelines(CropImageView.Guidelines.ON);
                                builder.start(activity);
                            }
                        }
                    });

                    // With maxPhotos 3 and three photos, the add tile sits at position 3 and gets
                    // the margin; with two photos it sits at position 2 and does not.
                    if (this.maxPhotos != 0) {
                        if (position > this.maxPhotos - 1) {
                            applyMargins(addHolder.itemLayout);
                        }
                    }
                    break;
            }
        }
        catch (Resources.NotFoundException e) {
            // Only a missing resource, such as a dimension lookup, is caught; any other exception
            // leaves this method.
            e.printStackTrace();
        }
    }

    /**
     * Holds both the create and edit layouts of a photo tile. Which card shows is fixed when the
     * holder is made, since mode never changes after construction.
     */
    class ViewHolderPhoto extends RecyclerView.ViewHolder {

        @BindView(R.id.photo_list_item_layout)
        ViewGroup itemLayout;

        @BindView(R.id.profile_picture)
        ImageView profilePicture;

        @BindView(R.id.profile_edit_picture)
        ImageView profileEditPicture;

        @BindView(R.id.profile_delete_icon)
        ImageView profileDelete;

        @BindView(R.id.profile_modify_icon)
        ImageView profileModify;

        @BindView(R.id.cardviewCreatePhoto)
        CardView cardviewCreatePhoto;

        @BindView(R.id.cardviewEditPhoto)
        CardView cardviewEditPhoto;

        ViewHolderPhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (mode.equalsIgnoreCase("createProfile")) {
                cardviewCreatePhoto.setVisibility(View.VISIBLE);
                cardviewEditPhoto.setVisibility(View.GONE);
            }
            else {
                cardviewCreatePhoto.setVisibility(View.GONE);
                cardviewEditPhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The add tile shows the add button in create mode and the edit button otherwise; both open
     * the crop screen.
     */
    class ViewHolderAdd extends RecyclerView.ViewHolder {

        @BindView(R.id.add_photo_layout)
        ViewGroup itemLayout;

        @BindView(R.id.button_add_photo)
        ViewGroup addButton;

        @BindView(R.id.button_edit_photo)
        ViewGroup editButton;

        ViewHolderAdd(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            if (mode.equalsIgnoreCase("createProfile")) {
                addButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            }
            else {
                addButton.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            }
        }

    }
}
