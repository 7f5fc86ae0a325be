/*
 * Lists the ratings left on one user's profile, one card per review, showing the reviewer's name,
 * star rating, quoted comment and photo. Hidden reviews are dimmed and overlaid. When the
 * signed-in user is the reviewed user, each card gets an options menu, and its choices go to the
 * ReviewActionListener as report or show/hide requests. The signed-in user is read once at
 * construction for photo blurring. It is read again from UserStore on every bind and every menu
 * click for the ownership and account-type checks.
 */
package fr.elnobex.swing.profile.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.rating.response.SWUserRatingReview;
import fr.elnobex.swing.customViews.transformations.BlurTransformation;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class UserReviewAdapter extends RecyclerView.Adapter<UserReviewAdapter.ViewHolder> {

    Activity activity;
    /**
     * Replaced by the constructor's list, which is kept by reference. getItemCount and
     * onBindViewHolder read that list directly.
     */
    private ArrayList<SWUserRatingReview> reviews = new ArrayList<>();
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private SimpleDateFormat fromSdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    private SWUser currentUser;
    /**
     * Id of the profile whose reviews are shown. It is compared with the signed-in user's id to
     * decide whether the options button appears.
     */
    private int reviewedUserId;
    private ReviewActionListener listener;
    /**
     * Built once with BlurTransformation(25) and reused for every blurred photo in the list.
     */
    private RequestOptions blurTransformation;

    public UserReviewAdapter(Activity activity, ArrayList<SWUserRatingReview> list, ReviewActionListener listener, int reviewedUserId) {
        this.activity = activity;
        this.reviews = list;
        this.listener = listener;
        this.reviewedUserId = reviewedUserId;
        // Snapshot of the signed-in user taken at construction. If it is null, the blur test below
        // fails and photos load unblurred.
        currentUser = UserStore.getInstance().getUser();
        blurTransformation = RequestOptions.bitmapTransform(new BlurTransformation(25));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed. The options button is then
        // hidden, and the rest of the row keeps whatever the recycled holder last showed.
        try {

            final SWUserRatingReview review = reviews.get(position);
            holder.tvOtherUserName.setText(review.getOtherUserName());
            holder.rbOtherUserRating.setRating(review.getRating());
            holder.rbOtherUserRating.setNumStars(5);
            // A non-empty comment is wrapped in guillemets, so "Great" shows as « Great ». A null
            // or empty comment sets "" so that a recycled row loses its old text.
            holder.tvOtherUserComment.setText(review.getComment() != null && review.getComment().length() > 0 ? "« " + review.getComment() + " »" : "");

            if (review.getImage() != null) {
                RequestBuilder<Drawable> request = Glide.with(activity).load(review.getImage());
                // Photos are blurred for users without a premium account
                if (currentUser != null && !currentUser.isPremiumUser())
                    request.apply(blurTransformation).into(holder.ivOtherUserPhoto);
                else request.into(holder.ivOtherUserPhoto);
            } else {
                // Clearing first cancels any Glide load still pending for this recycled view, so
                // an earlier request cannot replace the placeholder once it finishes.
                Glide.with(activity).clear(holder.ivOtherUserPhoto);
                holder.ivOtherUserPhoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bg_profile));
            }


            // Both branches set the alpha and the overlay visibility, so a recycled holder never
            // keeps the previous row's hidden look.
            if (review.getVisible()) {
                holder.cvUserReviewLyt.setAlpha(1.0f);
                holder.ivOtherUserPhotoOverLay.setVisibility(View.GONE);
            } else {
                holder.cvUserReviewLyt.setAlpha(0.65f);
                holder.ivOtherUserPhotoOverLay.setVisibility(View.VISIBLE);

            }

            // The stored id is a string and is parsed here. A null signed-in user or a non-numeric
            // id throws, and the catch then hides the options button. Non-owners get INVISIBLE
            // rather than GONE, so the row's layout is the same either way.
            if (reviewedUserId == Integer.parseInt(UserStore.getInstance().getUser().getId())) {
                holder.ivOtherOptions.setVisibility(View.VISIBLE);
                holder.ivOtherOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(activity, v);
                        // The menu resource depends on the review's visibility when the button is
                        // tapped: visible reviews get one menu and hidden reviews the other.
                        popup.inflate(review.getVisible() ? R.menu.menu_user_rating_options : R.menu.menu_user_rating);
                        Log.d("Connected user a/c type", "__" + UserStore.getInstance().getUser().getAccountType());

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_report:
                                        listener.onReportReview(review.getId());
                                        return true;
                                    case R.id.action_show_hide:
                                        // The toggle is forwarded only for admin, silver or gold
                                        // accounts, and it passes the opposite of the current
                                        // state: a visible review sends false. Certified or free
                                        // accounts get a subscription dialog instead. Any other
                                        // account type gets nothing, but the click is still
                                        // consumed by returning true.
                                        if (UserStore.getInstance().getUser() != null &&
                                                (UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("admin")
                                                        || UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("silver")
                                                        || UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("gold"))) {
                                            if (review.getVisible())
                                                listener.onVisibilityChanged(review.getId(), false);
                                            else
                                                listener.onVisibilityChanged(review.getId(), true);

                                        } else if (UserStore.getInstance().getUser() != null &&
                                                (UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("certified") || UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("free"))) {
                                            SwingUtils.showErrorDialog(activity, activity.getString(R.string.label_subscription_need));
                                        }
                                        return true;
                                    default:
                                        return false;
                                }
                            }
                        });
                        popup.show();
                    }
                });
            } else holder.ivOtherOptions.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            holder.ivOtherOptions.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout params resolve.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_review, parent, false));
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Both callbacks receive only the review id. The adapter never edits its own list, so any
     * change to the shown reviews has to come from outside.
     */
    public interface ReviewActionListener {
        void onReportReview(int id);

        void onVisibilityChanged(int id, boolean visible);
    }

    /**
     * Inner class whose fields are filled by ButterKnife.bind in its constructor, so they are set
     * before onBindViewHolder uses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivOtherUserPhoto)
        CircleImageView ivOtherUserPhoto;
        @BindView(R.id.ivOtherUserPhotoOverLay)
        CircleImageView ivOtherUserPhotoOverLay;
        @BindView(R.id.cvUserReviewLyt)
        CardView cvUserReviewLyt;
        @BindView(R.id.tvOtherUserName)
        TextView tvOtherUserName;
        @BindView(R.id.tvOtherUserReviewDate)
        TextView tvOtherUserReviewDate;
        @BindView(R.id.rbOtherUserRating)
        AppCompatRatingBar rbOtherUserRating;
        @BindView(R.id.tvOtherUserComment)
        TextView tvOtherUserComment;
        @BindView(R.id.ivOtherOptions)
        ImageView ivOtherOptions;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
