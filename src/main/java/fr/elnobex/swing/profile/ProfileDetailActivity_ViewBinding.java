/*
 * Binds the profile detail screen's views into ProfileDetailActivity's fields, on top of what
 * HomeActivity_ViewBinding binds, and clears them on unbind. The constructor lets the parent bind
 * first and then looks up each of its own views in source. unbind nulls the same fields and then
 * calls the parent's unbind, so the two levels are torn down in the reverse of their setup order.
 * The target field records whether unbinding has already happened, which allows only one unbind.
 */
package fr.elnobex.swing.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import fr.elnobex.swing.R;
import fr.elnobex.swing.customViews.CircleIndicator;
import fr.elnobex.swing.home.HomeActivity_ViewBinding;

public class ProfileDetailActivity_ViewBinding extends HomeActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; null means the bindings were already cleared.
   */
  private ProfileDetailActivity target;

  public ProfileDetailActivity_ViewBinding(ProfileDetailActivity target, View source) {
    // The parent's lookups run first, so a view missing from its set fails before any field below
    // is touched.
    super(target, source);
    this.target = target;

    // Each lookup throws if its id is absent from source or the view is not of the requested
    // class; the quoted name is used only in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editMyProfile = Utils.findRequiredViewAsType(source, R.id.edit_my_profile, "field 'editMyProfile'", TextView.class);
    target.llMyPlaces = Utils.findRequiredViewAsType(source, R.id.llMyPlaces, "field 'llMyPlaces'", LinearLayout.class);
    target.llMyEvents = Utils.findRequiredViewAsType(source, R.id.llMyEvents, "field 'llMyEvents'", LinearLayout.class);
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.profile_picture, "field 'profilePicture'", ImageView.class);
    target.profilePicturesViewPager = Utils.findRequiredViewAsType(source, R.id.profile_pictures_viewpager, "field 'profilePicturesViewPager'", ViewPager.class);
    target.profilePicturesDotLayout = Utils.findRequiredViewAsType(source, R.id.profile_pictures_tablayout, "field 'profilePicturesDotLayout'", TabLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.profile_collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.interestedInTextview = Utils.findRequiredViewAsType(source, R.id.interested_in_textview, "field 'interestedInTextview'", TextView.class);
    target.interestsRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_interests, "field 'interestsRecyclerview'", RecyclerView.class);
    target.userDescriptionTextview = Utils.findRequiredViewAsType(source, R.id.user_description, "field 'userDescriptionTextview'", TextView.class);
    target.addFriendButton = Utils.findRequiredViewAsType(source, R.id.add_friend_button, "field 'addFriendButton'", TextView.class);
    target.certifyMyProfileButton = Utils.findRequiredViewAsType(source, R.id.certify_my_profile_button, "field 'certifyMyProfileButton'", TextView.class);
    target.typeAndAgeTextview = Utils.findRequiredViewAsType(source, R.id.type_and_age_textview, "field 'typeAndAgeTextview'", TextView.class);
    // Bound as a plain View with no class check, so any view type in the layout is accepted for
    // these two ids.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.vEventPlace = Utils.findRequiredView(source, R.id.vEventPlace, "field 'vEventPlace'");
    target.profileItemCity = Utils.findRequiredViewAsType(source, R.id.profile_item_city, "field 'profileItemCity'", TextView.class);
    target.profileItemDistance = Utils.findRequiredViewAsType(source, R.id.profile_item_distance, "field 'profileItemDistance'", TextView.class);
    target.profileItemLanguages = Utils.findRequiredViewAsType(source, R.id.profile_item_languages, "field 'profileItemLanguages'", TextView.class);
    target.profile_itemMembers = Utils.findRequiredViewAsType(source, R.id.profile_itemMembers, "field 'profile_itemMembers'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.pbFriendProfile = Utils.findRequiredViewAsType(source, R.id.pbFriendProfile, "field 'pbFriendProfile'", ProgressBar.class);
    target.friendsRecyclerview = Utils.findRequiredViewAsType(source, R.id.friends_horizontal_recyclerview, "field 'friendsRecyclerview'", RecyclerView.class);
    target.friendsNumberText = Utils.findRequiredViewAsType(source, R.id.friend_number, "field 'friendsNumberText'", TextView.class);
    // Typed only as ViewGroup, so the layout may use any container here, and the activity sees no
    // more specific type.
    target.myProfileInfo = Utils.findRequiredViewAsType(source, R.id.my_profile_info, "field 'myProfileInfo'", ViewGroup.class);
    target.friendsLayout = Utils.findRequiredViewAsType(source, R.id.friendsLayout, "field 'friendsLayout'", RelativeLayout.class);
    target.friendsCount = Utils.findRequiredViewAsType(source, R.id.friendsCount, "field 'friendsCount'", RelativeLayout.class);
    target.tvSendMessage = Utils.findRequiredViewAsType(source, R.id.send_message_button, "field 'tvSendMessage'", TextView.class);
    target.lyt_profile_itemMembers = Utils.findRequiredViewAsType(source, R.id.lyt_profile_itemMembers, "field 'lyt_profile_itemMembers'", LinearLayout.class);
    target.llViewAllReviews = Utils.findRequiredViewAsType(source, R.id.llViewAllReviews, "field 'llViewAllReviews'", LinearLayout.class);
    // CircleIndicator is a view class from the app's own customViews package.
    target.profileIndicator = Utils.findRequiredViewAsType(source, R.id.profileIndicator, "field 'profileIndicator'", CircleIndicator.class);
    target.tvTotalReviews = Utils.findRequiredViewAsType(source, R.id.tvTotalReviews, "field 'tvTotalReviews'", TextView.class);
    target.allViewsRatings = Utils.findRequiredViewAsType(source, R.id.allViewsRatings, "field 'allViewsRatings'", AppCompatRatingBar.class);
    target.userRatingBar = Utils.findRequiredViewAsType(source, R.id.userRatingBar, "field 'userRatingBar'", AppCompatRatingBar.class);
    target.userRatingBarOther = Utils.findRequiredViewAsType(source, R.id.userRatingBarOther, "field 'userRatingBarOther'", AppCompatRatingBar.class);
    target.profile_reviews = Utils.findRequiredViewAsType(source, R.id.profile_reviews, "field 'profile_reviews'", TextView.class);
    target.profileReviewsOther = Utils.findRequiredViewAsType(source, R.id.profile_reviews_other, "field 'profileReviewsOther'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.visitCount = Utils.findRequiredViewAsType(source, R.id.visit_count, "field 'visitCount'", TextView.class);
    // Like myProfileInfo, the footer is typed only as ViewGroup.
    target.footerActions = Utils.findRequiredViewAsType(source, R.id.profile_detail_footer_actions, "field 'footerActions'", ViewGroup.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeButton'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.profile_detail_content_scrollview, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so it can be nulled first, which makes any later unbind fail
    // the check below.
    ProfileDetailActivity target = this.target;
    // A second unbind throws IllegalStateException instead of running the clear again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, in the same order, so the activity drops its
    // references to the views.
    target.toolbar = null;
    target.editMyProfile = null;
    target.llMyPlaces = null;
    target.llMyEvents = null;
    target.profilePicture = null;
    target.profilePicturesViewPager = null;
    target.profilePicturesDotLayout = null;
    target.collapsingToolbarLayout = null;
    target.interestedInTextview = null;
    target.interestsRecyclerview = null;
    target.userDescriptionTextview = null;
    target.addFriendButton = null;
    target.certifyMyProfileButton = null;
    target.typeAndAgeTextview = null;
    target.view = null;
    target.vEventPlace = null;
    target.profileItemCity = null;
    target.profileItemDistance = null;
    target.profileItemLanguages = null;
    target.profile_itemMembers = null;
    target.progressBar = null;
    target.pbFriendProfile = null;
    target.friendsRecyclerview = null;
    target.friendsNumberText = null;
    target.myProfileInfo = null;
    target.friendsLayout = null;
    target.friendsCount = null;
    target.tvSendMessage = null;
    target.lyt_profile_itemMembers = null;
    target.llViewAllReviews = null;
    target.profileIndicator = null;
    target.tvTotalReviews = null;
    target.allViewsRatings = null;
    target.userRatingBar = null;
    target.userRatingBarOther = null;
    target.profile_reviews = null;
    target.profileReviewsOther = null;
    target.likeCount = null;
    target.visitCount = null;
    target.footerActions = null;
    target.likeButton = null;
    target.scrollView = null;

    // The parent's unbind runs last, the reverse of the constructor, where the parent bound first.
    super.unbind();
  }
}
