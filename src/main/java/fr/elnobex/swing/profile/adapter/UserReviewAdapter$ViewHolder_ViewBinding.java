/*
 * Wires one review row's views into its holder. The constructor looks up eight views by resource
 * id inside the row and stores each one, cast to its widget type, in the matching holder field.
 * Every lookup is required, so a row layout missing any of these ids makes binding throw at
 * construction instead of leaving a null field.
 */
package fr.elnobex.swing.profile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;

public class UserReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The source is the inflated row view. The target's fields are filled in place, and no reference
   * to either object is kept afterwards.
   */
  public UserReviewAdapter$ViewHolder_ViewBinding(UserReviewAdapter.ViewHolder target, View source) {
    target.ivOtherUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivOtherUserPhoto, "field 'ivOtherUserPhoto'", CircleImageView.class);
    target.ivOtherUserPhotoOverLay = Utils.findRequiredViewAsType(source, R.id.ivOtherUserPhotoOverLay, "field 'ivOtherUserPhotoOverLay'", CircleImageView.class);
    target.cvUserReviewLyt = Utils.findRequiredViewAsType(source, R.id.cvUserReviewLyt, "field 'cvUserReviewLyt'", CardView.class);
    target.tvOtherUserName = Utils.findRequiredViewAsType(source, R.id.tvOtherUserName, "field 'tvOtherUserName'", TextView.class);
    target.tvOtherUserReviewDate = Utils.findRequiredViewAsType(source, R.id.tvOtherUserReviewDate, "field 'tvOtherUserReviewDate'", TextView.class);
    target.rbOtherUserRating = Utils.findRequiredViewAsType(source, R.id.rbOtherUserRating, "field 'rbOtherUserRating'", AppCompatRatingBar.class);
    target.tvOtherUserComment = Utils.findRequiredViewAsType(source, R.id.tvOtherUserComment, "field 'tvOtherUserComment'", TextView.class);
    target.ivOtherOptions = Utils.findRequiredViewAsType(source, R.id.ivOtherOptions, "field 'ivOtherOptions'", ImageView.class);
  }

  /**
   * Since the binding holds no references, there is nothing here to release.
   */
  @Override
  public void unbind() {
  }
}
