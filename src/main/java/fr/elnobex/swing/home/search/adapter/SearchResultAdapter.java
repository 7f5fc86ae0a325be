/*
 * Shows search-result users as rows and lets the user send or cancel a friend invitation from each
 * row. onBindViewHolder fills a row from the user at its position, picks the button icons from
 * that user's friend status and installs three click listeners. The add and cancel listeners
 * switch the row's icons at once, then enqueue a FriendService call. Its AddFriendCallback or
 * CancelFriendCallback either records the new status on the SWUser or puts the icons back. The
 * activity field is shared with those callbacks for toasts and error display.
 */
package fr.elnobex.swing.home.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.service.FriendService;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.profile.SubscriptionActivity;

import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder>
{
    /**
     * The adapter reads this list by position for every row and every click; the same SWUser
     * objects are handed to the callbacks, which change their friend status in place.
     */
    private ArrayList<SWUser> users;
    /**
     * Package-private so AddFriendCallback can show toasts and API errors through it; it is also
     * the context for inflating rows, converting dp and starting activities.
     */
    Activity activity;

    public SearchResultAdapter(Activity activity, ArrayList<SWUser> users)
    {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public void onBindViewHolder(final SearchResultAdapter.ViewHolder holder, final int position)
    {
        try
        {
            // Every row after the first gets an 8 dp top margin, which leaves the first row flush
            // with the top of the list.
            if (position > 0)
            {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemLayout.getLayoutParams();
                layoutParams.setMargins(0, SwingUtils.dpToPixels(activity, 8), 0, 0);
            }

            if (users.get(position).getPrimaryPhoto() != null)
            {
                Picasso.get().load(users.get(position).getPrimaryPhoto()).into(holder.userImage);
            }
            else
            {
                // Cancelling first stops a load started for the row's previous user from landing
                // on top of the placeholder image.
                Picasso.get().cancelRequest(holder.userImage);
                holder.userImage.setImageResource(R.drawable.bg_profile);
            }

            holder.userItemUsername.setText(users.get(position).getUserName());

            // With both birth dates the info reads the gender label, then two ages joined by a
            // slash and the years string, for example a label followed by 34/31 and the years
            // string.
            if (users.get(position).getBirthDate() != null
                    && users.get(position).getBirthDateSecond() != null)
            {

                holder.userItemInfo.setText(SwingUtils.getUserGenderLabel(users.get(position), activity) + " " +
                        SwingUtils.ageFromBirthDate(users.get(position).getBirthDate()) +
                        "/" +
                        SwingUtils.ageFromBirthDate(users.get(position).getBirthDateSecond()) + " " + activity.getString(R.string.label_years));
            }
            else
            {
                // A single birth date is used only when it is longer than 4 characters; otherwise
                // the info text is cleared.
                if (users.get(position).getBirthDate() != null && users.get(position).getBirthDate().length() > 4)
                {
                    holder.userItemInfo.setText(SwingUtils.getUserGenderLabel(users.get(position), activity) + " " +
                            SwingUtils.ageFromBirthDate(users.get(position).getBirthDate()) + " " + activity.getString(R.string.label_years));
                }
                else
                {
                    holder.userItemInfo.setText("");
                }
            }

            // Status is compared ignoring case. Pending shows the sent icon and cancel button,
            // accepted the active icon, rejected hides both buttons, and any other value shows the
            // plain add icon. A recycled row may come from a rejected one, so the add button is
            // shown again first.
            holder.ivAddButton.setVisibility(View.VISIBLE);
            if (users.get(position).getFriendStatus() != null && users.get(position).getFriendStatus().equalsIgnoreCase("pending"))
            {
                holder.ivAddButton.setImageResource(R.drawable.added_circle);
                holder.ivCancelFriend.setVisibility(View.VISIBLE);
            }
            else if ("accepted".equalsIgnoreCase(users.get(position).getFriendStatus()))
            {
                holder.ivAddButton.setImageResource(R.drawable.added_circle_active);
                holder.ivCancelFriend.setVisibility(View.GONE);
            } else if ("rejected".equalsIgnoreCase(users.get(position).getFriendStatus()))
            {
                holder.ivAddButton.setVisibility(View.GONE);
                holder.ivCancelFriend.setVisibility(View.GONE);
            }
            else
            {
                holder.ivAddButton.setImageResource(R.drawable.add_circle);
                holder.ivCancelFriend.setVisibility(View.GONE);
            }

            // The row switches to the add state before the request is sent; CancelFriendCallback
            // restores the sent state if the call fails.
            holder.ivCancelFriend.setOnClickListener(view -> {
                holder.ivAddButton.setImageResource(R.drawable.add_circle);
                holder.ivCancelFriend.setVisibility(View.GONE);
                FriendService friendApi = ApiServiceFactory.createAuthService(activity, FriendService.class);
                friendApi.cancelFriendRequest(AuthTokenHelper.getAuthorizationHeader(), users.get(position).getId())
                        .enqueue(new CancelFriendCallback(SearchResultAdapter.this, holder, users.get(position)));
            });

            holder.ivAddButton.setOnClickListener(view -> {

                try
                {
                    // free accounts are sent to the subscription screen instead of sending an invitation
                    if (!UserStore.getInstance().getUser().getAccountType().equals("free"))
                    {
                        // Only these statuses send an invitation; a pending, accepted or null
                        // status makes the click do nothing, since equalsIgnoreCase returns false
                        // for null.
                        if ("invited".equalsIgnoreCase(users.get(position).getFriendStatus()) || "none".equalsIgnoreCase(users.get(position).getFriendStatus()) || "rejected".equalsIgnoreCase(users.get(position).getFriendStatus()))
                        {

                            // The sent state is shown before the reply arrives; AddFriendCallback
                            // reverts it with a toast on failure and sets the status to pending on
                            // success.
                            holder.ivAddButton.setImageResource(R.drawable.added_circle);
                            holder.ivCancelFriend.setVisibility(View.VISIBLE);
                            FriendService friendApi = ApiServiceFactory.createAuthService(activity, FriendService.class);
                            friendApi.inviteFriend(AuthTokenHelper.getAuthorizationHeader(), users.get(position).getId())
                                    .enqueue(new AddFriendCallback(SearchResultAdapter.this, holder, users.get(position)));
                        }
                    }
                    else
                    {
                        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
                    }
                }
                catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }

            });

            // Opens the profile of the tapped user and passes its id under the otherUserID extra.
            holder.itemView.setOnClickListener(v -> {
                activity.startActivity(new Intent(activity, ProfileDetailActivity.class).putExtra("otherUserID", users.get(position).getId()));
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with the parent but without attaching gives the row the RecyclerView's layout
        // params; the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.search_result_item, parent, false);
        return new SearchResultAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount()
    {
        // A null list is shown as an empty list rather than throwing.
        return users != null ? users.size() : 0;
    }

    /**
     * Holds the views of one row; ButterKnife.bind writes its fields, and the adapter and both
     * callbacks then read them directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.search_result_item)
        ViewGroup itemLayout;
        @BindView(R.id.user_image_container)
        ViewGroup userImageContainer;
        @BindView(R.id.user_image)
        CircleImageView userImage;
        @BindView(R.id.user_item_username)
        TextView userItemUsername;
        @BindView(R.id.user_item_info)
        TextView userItemInfo;
        @BindView(R.id.ivAddButton)
        ImageView ivAddButton;
        @BindView(R.id.ivCancelFriend)
        ImageView ivCancelFriend;

        ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            userImageContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

}
