/*
 * A ButterKnife view binder for ProfileFragment. Its constructor looks up each view by id in the
 * inflated layout and assigns it to the matching fragment field. The fields are package-private,
 * which lets this class in the same package write them directly. ButterKnife.bind in onCreateView
 * creates it.
 */
package fr.elnobex.swing.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.elnobex.swing.R;

/**
 * Holds no state of its own; every result is written straight into the target fragment.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Each findRequiredViewAsType call throws if the id is absent from the layout or the view has
     * a different type. The quoted field name is used in that error message.
     */
    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        target.interestedInTextview = Utils.findRequiredViewAsType(source, R.id.interested_in_textview, "field 'interestedInTextview'", TextView.class);
        target.interestsRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_interests, "field 'interestsRecyclerview'", RecyclerView.class);
        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.user_profile_layout, "field 'itemLayout'", CardView.class);
        target.profile_item_picture = Utils.findRequiredViewAsType(source, R.id.profile_item_picture, "field 'profile_item_picture'", ImageView.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
        target.typeAndAgeTextview = Utils.findRequiredViewAsType(source, R.id.type_and_age_textview, "field 'typeAndAgeTextview'", TextView.class);
        target.profileItemCity = Utils.findRequiredViewAsType(source, R.id.profile_item_city, "field 'profileItemCity'", TextView.class);
        target.profileItemDistance = Utils.findRequiredViewAsType(source, R.id.profile_item_distance, "field 'profileItemDistance'", TextView.class);
        target.profileItemUsername = Utils.findRequiredViewAsType(source, R.id.profile_item_username, "field 'profileItemUsername'", TextView.class);
        target.profile_item_members = Utils.findRequiredViewAsType(source, R.id.profile_item_members, "field 'profile_item_members'", TextView.class);
        target.lyt_profile_item_members = Utils.findRequiredViewAsType(source, R.id.lyt_profile_item_members, "field 'lyt_profile_item_members'", LinearLayout.class);
        target.userRatingBar = Utils.findRequiredViewAsType(source, R.id.userRatingBar, "field 'userRatingBar'", AppCompatRatingBar.class);
        target.profile_reviews = Utils.findRequiredViewAsType(source, R.id.profile_reviews, "field 'profile_reviews'", TextView.class);
        target.userRatingBarOther = Utils.findRequiredViewAsType(source, R.id.userRatingBarOther, "field 'userRatingBarOther'", AppCompatRatingBar.class);
        target.profileReviewsOther = Utils.findRequiredViewAsType(source, R.id.profile_reviews_other, "field 'profileReviewsOther'", TextView.class);
        target.editProfile = Utils.findRequiredViewAsType(source, R.id.edit_my_profile, "field 'editProfile'", TextView.class);
        target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
        target.visitCount = Utils.findRequiredViewAsType(source, R.id.visit_count, "field 'visitCount'", TextView.class);
        // likeButton is bound as a TextView, matching its declared field type, so the layout's
        // like_button must be a TextView or a subclass.
        target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeButton'", TextView.class);
    }

    /**
     * Clears nothing, so the fragment's fields keep the last bound views after unbind.
     */
    @Override

    public void unbind() {
    }
}
