/*
 * Shows one profile photo full-size in a fragment. A tap opens either the subscription screen or a
 * swipeable viewer over all of the user's photos. The caller passes the selected photo, its index
 * and the photo list through setPhotoData, and onCreate restores them from the JSON arguments when
 * the fragment is rebuilt without that call. onCreateView loads the image with Picasso, using the
 * full URL and falling back to the blurred one, then collects each photo's full URL for the
 * viewer. The premium flag of the user held by UserStore when the tap happens decides which screen
 * opens.
 */
package fr.elnobex.swing.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fr.elnobex.swing.R;
import fr.elnobex.swing.customViews.imageviewer.ImageViewer;
import fr.elnobex.swing.model.SWPhoto;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.util.UserStore;

import java.util.ArrayList;

public class ProfilePictureFragment extends Fragment {

  @BindView(R.id.pictureView)
  View pictureView;
  /**
   * Set by setPhotoData or restored in onCreate; if neither happened it stays null, and
   * onCreateView then fails inside its try block.
   */
  private SWPhoto selectedPhoto;
  private ArrayList < SWPhoto > photos = new ArrayList < > ();
  @BindView(R.id.picture)
  ImageView picture;
  @BindView(R.id.rootLayout)
  ViewGroup rootLayout;
  /**
   * Index of selectedPhoto within photos; the viewer opens on this page.
   */
  private int selectedPosition;
  /**
   * Captured in onCreateView, then used by the click listener to build the intent and the viewer.
   */
  private Activity activity;

  public static ProfilePictureFragment newInstance() {
    return new ProfilePictureFragment();
  }

  /**
   * Call this before the fragment is added; onCreateView reads selectedPhoto and photos. The list
   * is kept as passed, so later changes by the caller show up in the gallery. A copy goes into the
   * arguments, from which a fragment the system recreates reads them back.
   */
  public void setPhotoData(SWPhoto photo, int position, ArrayList < SWPhoto > photos) {
    selectedPhoto = photo;
    selectedPosition = position;
    this.photos = photos;
    Bundle arguments = new Bundle();
    arguments.putString("photo", new Gson().toJson(photo));
    arguments.putInt("position", position);
    arguments.putString("photos", new Gson().toJson(photos));
    setArguments(arguments);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The null check keeps values already set by setPhotoData on this instance. It reads the
    // arguments only after recreation, when the fields start empty again.
    if (selectedPhoto == null && getArguments() != null) {
      selectedPhoto = new Gson().fromJson(getArguments().getString("photo"), SWPhoto.class);
      selectedPosition = getArguments().getInt("position");
      // A TypeToken keeps the ArrayList<SWPhoto> element type, which a plain class literal would
      // lose to type erasure.
      photos = new Gson().fromJson(getArguments().getString("photos"), new TypeToken < ArrayList < SWPhoto >> () {}.getType());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.fragment_profile_picture, container, false);
    // This must run before picture and rootLayout are used below; until then both fields are null.
    ButterKnife.bind(this, inflate);
    activity = getActivity();
    try {
      // A null full URL selects the blurred URL instead; both branches load into the same
      // ImageView.
      if (selectedPhoto.getUrl() != null) {
        Picasso.get()
          .load(selectedPhoto.getUrl())
          .into(picture, new Callback() {
            @Override
            public void onSuccess() {
              Picasso.get()
                .load(selectedPhoto.getUrl())
                .into(picture);
            }

            @Override
            public void onError(Exception e) {
              Picasso.get()
                .load(selectedPhoto.getUrl())
                .into(picture);
            }
          });
      } else {
        Picasso.get()
          .load(selectedPhoto.getUrlBlur())
          .into(picture, new Callback() {
            @Override
            public void onSuccess() {
              Picasso.get()
                .load(selectedPhoto.getUrlBlur())
                .into(picture);
            }

            @Override
            public void onError(Exception e) {
              Picasso.get()
                .load(selectedPhoto.getUrlBlur())
                .into(picture);
            }
          });
      }

      // Built once here from getUrl of each photo, in list order, so viewer page i matches
      // photos.get(i) and selectedPosition points at the right page.
      final ArrayList < String > imageUrls = new ArrayList < > ();
      for (int i = 0; i < photos.size(); i++) {
        imageUrls.add(photos.get(i)
          .getUrl());
      }

      rootLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          final SWUser user = UserStore.getInstance()
            .getUser();
          // With no stored user, the tap does nothing.
          if (user != null) {
            if (!user.isPremiumUser()) {
              // Uses request code 500 and sets the isCamera extra to false, the same as the launch
              // from the settings screen.
              startActivityForResult(new Intent(activity, SubscriptionActivity.class).putExtra("isCamera", false), 500);
            } else {
              ImageViewer.ImageViewerBuilder builder = new ImageViewer.ImageViewerBuilder < > (activity, imageUrls);
              builder.setStartPosition(selectedPosition);
              builder.show();
            }
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
    return inflate;
  }


}
