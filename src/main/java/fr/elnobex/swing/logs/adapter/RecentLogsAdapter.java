/*
 * Fills each row of a recent-activity list from a SwLogs entry. onCreateViewHolder inflates one
 * row layout. onBindViewHolder then parses the entry's date into a relative time, loads the
 * author's avatar, picks the title and body by the entry's type and attaches tap handlers. What a
 * row shows and does depends on the signed-in user held by the UserStore singleton: free and
 * certified viewers see blurred pictures, and tapping a name or avatar sends viewers who are not
 * premium to SubscriptionActivity with request code 500. Rows are recycled, so each type branch
 * sets the visibility of the description and image area itself.
 */
package fr.elnobex.swing.logs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import fr.elnobex.swing.R;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.TimeUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.chat.ChatImageActivity;
import fr.elnobex.swing.customViews.transformations.BlurTransformation;
import fr.elnobex.swing.model.SwLogs;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.profile.SubscriptionActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class RecentLogsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as the Glide owner, the source of strings and dimensions, and the launcher for every
     * activity the rows open, so results for request code 500 come back to this activity.
     */
    private Activity activity;
    /**
     * Public and read directly by getItemCount and onBindViewHolder, so it must be non-null;
     * assigning it from outside without setLogs does not redraw the rows.
     */
    public ArrayList<SwLogs> logs;
    /**
     * Every entry's date string must match this pattern exactly, or onBindViewHolder stops binding
     * that row; one instance is shared by all rows.
     */
    final SimpleDateFormat apiDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());

    public RecentLogsAdapter(ArrayList<SwLogs> logs, Activity activity) {
        this.activity = activity;
        this.logs = logs;
    }


    /**
     * Swaps in the new list and redraws every row, since no per-item change is computed between
     * the old and new entries.
     */
    public void setLogs(ArrayList<SwLogs> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        SwLogs swLog = logs.get(position);
        // Only ParseException is caught, so a date that fails to parse skips every step below and
        // the recycled row keeps what it showed before; other exceptions, such as one from a null
        // type, leave the method.
        try {
            java.util.Date logDate = apiDateFormatter.parse(swLog.getDate());
            System.out.println("Date is "+ logDate.getTime());
            // The parsed date goes to TimeUtils.getTimeAgo as epoch milliseconds, and the returned
            // text is shown in tvLogTime.
            String dateString = TimeUtils.getTimeAgo(logDate.getTime(),activity);
            viewHolder.tvLogTime.setText(dateString);
            // A photo value of four characters or fewer counts as absent: a four-character string,
            // for example, goes to the else branch and the row shows bg_profile.
            if (swLog.getUserPhoto() != null && swLog.getUserPhoto().length() > 4) {
                // A free or certified viewer gets the avatar blurred by BlurTransformation(25),
                // then centre-cropped and rounded; any other account type, and no stored user at
                // all, gets it unblurred. The corner radius is the spacing_tiny_plus dimension in
                // pixels, truncated to int.
                if (UserStore.getInstance().getUser() != null && (UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("free") || UserStore.getInstance().getUser().getAccountType().equalsIgnoreCase("certified")))
                    Glide.with(activity)
                            .load(swLog.getUserPhoto() != null && swLog.getUserPhoto().length() > 4
                                                   ? swLog.getUserPhoto() : "")
                            .apply(new RequestOptions().transform(new BlurTransformation(25), new CenterCrop(),
                                    new RoundedCorners((int) activity.getResources()
                                            .getDimension(R.dimen.spacing_tiny_plus))))
                            .into(viewHolder.ivLogsUserAvatar);
                else
                    Glide.with(activity)
                            .load(swLog.getUserPhoto() != null && swLog.getUserPhoto().length() > 4
                                                   ? swLog.getUserPhoto() : "")
                            .apply(new RequestOptions().transform(new CenterCrop(),
                                    new RoundedCorners((int) activity.getResources()
                                            .getDimension(R.dimen.spacing_tiny_plus))))
                            .into(viewHolder.ivLogsUserAvatar);
            } else {
                // Cancels any load still pending for this recycled view, so an older photo cannot
                // replace the placeholder set next.
                Glide.with(activity).clear(viewHolder.ivLogsUserAvatar);
                viewHolder.ivLogsUserAvatar.setImageResource(R.drawable.bg_profile);
            }

            // Types are compared ignoring case, and any type other than the two named here is
            // shown as an added photo.
            if (swLog.getType().equalsIgnoreCase("spoken_languages")) {
                viewHolder.tvLogTitle.setText(
                        swLog.getUsername() + " " + activity.getString(R.string.speaks) + " " + swLog.getNewValue());
                // Both optional areas are hidden because a recycled row may still show them from
                // an earlier description or photo entry.
                viewHolder.tvLogDescription.setVisibility(View.GONE);
                viewHolder.rlLogsUserImages.setVisibility(View.GONE);
            } else if (swLog.getType().equalsIgnoreCase("user_description")) {
                viewHolder.tvLogTitle.setText(
                        swLog.getUsername() + " " + activity.getString(R.string.changed_descrtiption));
                viewHolder.tvLogDescription.setText(swLog.getNewValue());
                viewHolder.tvLogDescription.setVisibility(View.VISIBLE);
                viewHolder.rlLogsUserImages.setVisibility(View.GONE);
                // Only free or certified viewers react to a tap on the description; for other
                // viewers, and when no user is stored, the tap does nothing.
                viewHolder.tvLogDescription.setOnClickListener(view -> {
                    if (UserStore.getInstance().getUser() != null && (UserStore.getInstance()
                            .getUser()
                            .getAccountType()
                            .equalsIgnoreCase("free") || UserStore.getInstance()
                            .getUser()
                            .getAccountType()
                            .equalsIgnoreCase("certified"))) {
                        // Request code 500 with isCamera set to false is the same subscription
                        // request used by every tap handler in this adapter.
                        activity.startActivityForResult(
                                new Intent(activity, SubscriptionActivity.class).putExtra("isCamera", false), 500);
                    }
                });
            } else {
                viewHolder.tvLogTitle.setText(swLog.getUsername() + " " + activity.getString(R.string.added_photo));
                viewHolder.tvLogDescription.setVisibility(View.GONE);
                // The image area appears only for a photo value longer than four characters;
                // otherwise it is hidden below.
                if (swLog.getPhoto() != null && swLog.getPhoto().length() > 4) {
                    viewHolder.rlLogsUserImages.setVisibility(View.VISIBLE);
                    if (UserStore.getInstance().getUser() != null && (UserStore.getInstance()
                            .getUser()
                            .getAccountType()
                            .equalsIgnoreCase("free") || UserStore.getInstance()
                            .getUser()
                            .getAccountType()
                            .equalsIgnoreCase("certified"))) {
                        // Free and certified viewers get the members-only overlay over a blurred
                        // photo, while other viewers get the overlay hidden and the photo
                        // unblurred.
                        viewHolder.llMembersOnly.setVisibility(View.VISIBLE);
                        Glide.with(activity)
                                .load(swLog.getPhoto() != null && swLog.getPhoto().length() > 4
                                                       ? swLog.getPhoto() : "")
                                .apply(new RequestOptions()
                                        .transform(new BlurTransformation(25), new CenterCrop(),
                                                new RoundedCorners((int) activity.getResources()
                                                        .getDimension(R.dimen.spacing_tiny_plus))))
                                .into(viewHolder.ivLogsUserImages);
                    } else {
                        viewHolder.llMembersOnly.setVisibility(View.GONE);
                        Glide.with(activity)
                                .load(swLog.getPhoto() != null && swLog.getPhoto().length() > 4
                                                       ? swLog.getPhoto() : "")
                                .apply(new RequestOptions().transform(new CenterCrop(),
                                        new RoundedCorners((int) activity.getResources()
                                                .getDimension(R.dimen.spacing_tiny_plus))))
                                .into(viewHolder.ivLogsUserImages);
                    }
                } else {
                    viewHolder.rlLogsUserImages.setVisibility(View.GONE);
                }
                // The photo tap handler is attached only for a stored user whose account is not
                // blocked.
                if (UserStore.getInstance().getUser() != null && !UserStore.getInstance().getUser().isIs_account_blocked()) {
                    viewHolder.ivLogsUserImages.setOnClickListener(v -> {
                        // Premium users and admin accounts open the photo in ChatImageActivity;
                        // everyone else goes to the subscription screen.
                        if (UserStore.getInstance()
                                .getUser()
                                .isPremiumUser() || UserStore.getInstance()
                                .getUser()
                                .getAccountType()
                                .equalsIgnoreCase("admin"))
                        {
                            Intent intent = new Intent(activity, ChatImageActivity.class);
                            // isFrom carries the chat_constant_sent string, and image carries the
                            // photo value or an empty string when that value is four characters or
                            // fewer.
                            intent.putExtra("isFrom", activity.getString(R.string.chat_constant_sent));
                            intent.putExtra("image",
                                    swLog.getPhoto() != null && swLog.getPhoto().length() > 4 ? swLog.getPhoto() : "");
                            // The shared-element transition starts from ivLogsUserImages under the
                            // transition name set in the ViewHolder constructor.
                            ActivityOptionsCompat options = ActivityOptionsCompat
                                    .makeSceneTransitionAnimation(activity, viewHolder.ivLogsUserImages,
                                            ViewCompat.getTransitionName(viewHolder.ivLogsUserImages));
                            ContextCompat.startActivity(activity, intent, options.toBundle());
                        } else {
                            activity.startActivityForResult(
                                    new Intent(activity, SubscriptionActivity.class).putExtra("isCamera", false), 500);
                        }
                    });
                }
            }
            // Title and avatar taps follow one rule, with the premium check made at tap time:
            // non-premium viewers go to the subscription screen, and premium viewers open the
            // author's profile only when a network is available, so without one the tap does
            // nothing.
            if (UserStore.getInstance().getUser() != null && !UserStore.getInstance().getUser().isIs_account_blocked()) {
                viewHolder.tvLogTitle.setOnClickListener(view -> {
                    if (!UserStore.getInstance().getUser().isPremiumUser())
                        activity.startActivityForResult(
                                new Intent(activity, SubscriptionActivity.class).putExtra("isCamera", false), 500);
                    else {
                        if (SwingUtils.isNetworkAvailable(activity)) {
                            // The author's id is turned into a string by concatenation and passed
                            // under the extra otherUserID.
                            activity.startActivity(
                                    new Intent(activity, ProfileDetailActivity.class).putExtra("otherUserID",
                                            "" + swLog.getUserId()));
                        }
                    }
                });
                viewHolder.ivLogsUserAvatar.setOnClickListener(view -> {
                    if (!UserStore.getInstance().getUser().isPremiumUser())
                        activity.startActivityForResult(
                                new Intent(activity, SubscriptionActivity.class).putExtra("isCamera", false), 500);
                    else {
                        if (SwingUtils.isNetworkAvailable(activity))
                            activity.startActivity(
                                    new Intent(activity, ProfileDetailActivity.class).putExtra("otherUserID",
                                            "" + swLog.getUserId()));
                    }
                });
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * viewType is ignored, so every row uses logs_recent_item; attachToRoot is false because
     * RecyclerView adds the row to the list itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View itemView = inflater.inflate(R.layout.logs_recent_item, parent, false);

        return new ViewHolder(itemView);
    }

    /**
     * Inner class holding one row's views; its fields are package-private, so the binding class in
     * the same package can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivLogsUserAvatar)
        ImageView ivLogsUserAvatar;
        @BindView(R.id.tvLogTitle)
        TextView tvLogTitle;
        @BindView(R.id.tvLogTime)
        TextView tvLogTime;
        @BindView(R.id.tvLogDescription)
        TextView tvLogDescription;
        @BindView(R.id.ivLogsUserImages)
        ImageView ivLogsUserImages;
        @BindView(R.id.rlLogsUserImages)
        RelativeLayout rlLogsUserImages;
        @BindView(R.id.llMembersOnly)
        LinearLayout llMembersOnly;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills every @BindView field from itemView, so the fields can be
            // used only after this call.
            ButterKnife.bind(this, itemView);
            // Every row gets the same transition name, Sent, which the photo tap uses as the
            // shared-element key when it opens ChatImageActivity.
            ViewCompat.setTransitionName(ivLogsUserImages, "Sent");
        }
    }

}
