/*
 * Backs the notification list screen: each SWNotification is mapped to one of four view types,
 * which pick one of three row layouts and decide how the row is filled. Friend-invitation rows
 * carry accept and reject controls. Both end in updateFriendStatus, which sends the new status,
 * updates or removes the row, then calls loadFriends to refresh the app-wide pending and accepted
 * friend lists. The context must be a NotificationActivity, since the adapter casts it to show and
 * hide its notificationProgress indicator and for network checks. Network work runs through
 * enqueued Retrofit calls whose callbacks arrive later, so the surrounding try blocks cover only
 * building and enqueuing those calls.
 */
package fr.elnobex.swing.notification.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.gson.JsonObject;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.api.service.FriendService;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;
import fr.elnobex.swing.util.TimeUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.event.EventDetailActivity;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.model.SWNotification;
import fr.elnobex.swing.notification.NotificationActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private so RejectClickListener and ConfirmRejectListener, in the same package, can
     * read it to build the dialog and reach the activity.
     */
    Context context;

    /**
     * Holds the caller's list itself, not a copy: a rejected row is removed from this same list,
     * so the caller's list shrinks too. A null list makes getItemCount return 0.
     */
    private List<SWNotification> notifications;

    public NotificationTypeAdapter(Context context, List<SWNotification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * Fetches the current user's friend list and splits it into accepted friends and invitations
     * received from others, replacing both caches on SwingApplication. It is called only after
     * updateFriendStatus succeeds. With no network it returns at once and changes nothing.
     */
    private void loadFriends() {


        try {
            if (!SwingUtils.isNetworkAvailable((NotificationActivity) context)) {
                return;
            }

            FriendService apiService =
                    ApiServiceFactory.createAuthService((NotificationActivity) context, FriendService.class);

            Call<FriendListResponse> call = apiService.getFriends(AuthTokenHelper.getAuthorizationHeader());

            call.enqueue(new Callback<FriendListResponse>() {
                @Override
                public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                    if (response.isSuccessful()) {

                        ArrayList<SWFriend> friendsArray = new ArrayList<SWFriend>();
                        ArrayList<SWFriend> invitations = new ArrayList<>();

                        FriendListResponse friendResponse = response.body();

                        friendsArray.addAll(friendResponse.getFriends());

                        ArrayList<SWFriend> acceptedFriends = new ArrayList<>();
                        for (int i = 0; i < friendsArray.size(); i++) {
                            // Case-insensitive. "accepted" entries become accepted friends. "pending"
                            // entries count only when getInvitationFrom() is not the current
                            // user's id. Every other status is dropped.
                            if (friendsArray.get(i).getStatus().equalsIgnoreCase("accepted")) {
                                acceptedFriends.add(friendsArray.get(i));
                            } else if (friendsArray.get(i).getStatus().equalsIgnoreCase("pending") && !friendsArray.get(i).getInvitationFrom().equalsIgnoreCase(UserStore.getInstance().getUser().getId())) {
                                invitations.add(friendsArray.get(i));
                            }
                        }

                        // Keep this pairing when changing either side: pending invitations go to
                        // setPendingInvitations, accepted friends to setAcceptedFriends.
                        SwingApplication.getInstance().setPendingInvitations(invitations);
                        SwingApplication.getInstance().setAcceptedFriends(acceptedFriends);


                    } else {
                        // When response.isSuccessful() is false, the error is shown on the activity and
                        // both caches are left untouched.
                        ApiErrorHandler.showApiError((NotificationActivity) context, response.errorBody());
                    }

                    ((NotificationActivity) context).notificationProgress.setVisibility(View.GONE);


                }

                // A transport failure only hides the indicator; both caches keep their previous
                // contents.
                @Override
                public void onFailure(Call<FriendListResponse> call, Throwable t) {
                    ((NotificationActivity) context).notificationProgress.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            // Catches failures while building or enqueuing the call, such as a context that is not
            // a NotificationActivity. Errors inside the callbacks happen later and are not caught
            // here.
            e.printStackTrace();
        }
    }

    /**
     * Sends status ("accepted" or "rejected" from the two click paths) for the user with the given
     * id, then updates the row tied to holder. The caller has already shown the progress
     * indicator. This method hides it when there is no network, on an unsuccessful response or on
     * failure; on success, loadFriends hides it when its own request ends.
     */
    public void updateFriendStatus(final String status, final ViewHolderFriend holder, int id) {

        try {
            if (!SwingUtils.isNetworkAvailable((NotificationActivity) context)) {
                ((NotificationActivity) context).notificationProgress.setVisibility(View.GONE);
                return;
            }

            // The request body is a JSON object with one status field, for example
            // {"status":"rejected"}.
            JsonObject postAttributesObject = new JsonObject();
            postAttributesObject.addProperty("status", status);

            FriendService apiService =
                    ApiServiceFactory.createAuthService(context, FriendService.class);

            Call<FriendListResponse> call = apiService.sendFriendRequest(AuthTokenHelper.getAuthorizationHeader(), id, postAttributesObject);
            // The row is read before enqueuing, at the holder's current adapter position, so the
            // callback acts on this notification even if the holder is rebound meanwhile. If the
            // holder has no position (-1), get throws, the outer catch prints it and the call is
            // never enqueued.
            final SWNotification row = notifications.get(holder.getAdapterPosition());

            call.enqueue(new Callback<FriendListResponse>() {
                @Override
                public void onResponse(Call<FriendListResponse> call, Response<FriendListResponse> response) {
                    if (response.isSuccessful()) {


                        try {

                            // Refreshes the friend caches so they reflect the new status; its
                            // callback also hides the progress indicator.
                            loadFriends();

                            if (status.equalsIgnoreCase("rejected")) {
                                // remove(Object) drops this exact notification wherever it now
                                // sits. notifyDataSetChanged then rebinds every row, since the
                                // later rows shift up: with five rows, rejecting the one at
                                // position 2 leaves four, and the former rows 3 and 4 become 2 and
                                // 3.
                                notifications.remove(row);
                                NotificationTypeAdapter.this.notifyDataSetChanged();
                            } else {

                                // Kept on the row too, so a rebound row shows it accepted.
                                row.setFriendStatus(status);
                                // Updates the visible controls at once without a rebind. Hiding
                                // ivDelete also disables the accept click, which checks that
                                // icon's visibility.
                                holder.ivAccept.setImageResource(R.drawable.added_circle_active);
                                holder.ivDelete.setVisibility(View.INVISIBLE);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        ((NotificationActivity) context).notificationProgress.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onFailure(Call<FriendListResponse> call, Throwable t) {
                    ((NotificationActivity) context).notificationProgress.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return notifications != null ? notifications.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when a rejected row above it is
        // removed and the later rows shift.
        return position;
    }

    // 1: friend invitation, 2: certification text, 3: event invitation, 4: like
    @Override
    public int getItemViewType(int position) {

        SWNotification notification = notifications.get(position);

        // Types are compared case-sensitively. Both "invitation" and "invitation_accepted" share
        // type 1, and any type not listed, such as "certification_accepted", falls to type 2.
        if (notification.getNotificationType().equals("event_invitation")) {
            return 3;
        } else if (notification.getNotificationType().equals("invitation") || notification.getNotificationType().equals("invitation_accepted")) {
            return 1;
        } else if (notification.getNotificationType().equals("like")) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Fills a row according to its view type, which must match the holder that onCreateViewHolder
     * created for that type, since each case casts mainHolder. An exception anywhere in a case is
     * printed and leaves the row filled only as far as it got.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mainHolder, final int position) {
        ViewHolderText holderText;
        ViewHolderEvent eventHolder;
        ViewHolderFriend friend;

        SpannableStringBuilder discoveredByBuilder;

        if (mainHolder != null) {

            try {
                // Final so the event row's click lambda can still tell an event invitation (3)
                // from a like (4) when it fires.
                final int viewType = getItemViewType(position);
                switch (viewType) {
                    case 1:

                        final SWNotification n = notifications.get(position);

                        discoveredByBuilder = new SpannableStringBuilder();
                        discoveredByBuilder.append(n.getSwUser().getUserName());
                        // The colour and bold spans cover only the username, because they are set
                        // before the space and label are appended and are exclusive at both ends.
                        // For "Ana" they cover 0 to 3, and the appended " " and label stay plain.
                        discoveredByBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.charcoalGrey)), 0, discoveredByBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        discoveredByBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, discoveredByBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        discoveredByBuilder.append(" ");

                        friend = (ViewHolderFriend) mainHolder;

                        if (n.getNotificationType().equals("invitation")) {

                            discoveredByBuilder.append(context.getResources().getString(R.string.label_invitation));
                            friend.userItemUsername.setText(discoveredByBuilder);

                            // Cancelling any pending load matters because holders are recycled: a
                            // load started for a previous row could otherwise finish later and
                            // replace the placeholder. fit() scales the image to the view's size.
                            if (n.getSwUser().getPrimaryPhoto() != null) {
                                RequestCreator req = Picasso.get().load(n.getSwUser().getPrimaryPhoto());
                                req.fit();
                                req.into(friend.userImage);
                            } else {
                                Picasso.get().cancelRequest(friend.userImage);
                                friend.userImage.setImageResource(R.drawable.bg_profile);
                            }

                            friend.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The profile screen receives the sender's id as the
                                    // "otherUserID" extra.
                                    context.startActivity(new Intent(context, ProfileDetailActivity.class).putExtra("otherUserID", n.getSwUser().getId()));
                                }
                            });

                            // "accepted" hides the reject icon and shows the filled accept icon.
                            // "invited" shows both icons with the empty accept icon. Any other
                            // value leaves both icons as the view last had them.
                            if (n.getFriendStatus().equalsIgnoreCase("accepted")) {

                                friend.ivDelete.setVisibility(View.INVISIBLE);
                                friend.ivAccept.setVisibility(View.VISIBLE);
                                friend.ivAccept.setImageResource(R.drawable.added_circle_active);

                            } else if (n.getFriendStatus().equalsIgnoreCase("invited")) {

                                friend.ivDelete.setVisibility(View.VISIBLE);
                                friend.ivAccept.setVisibility(View.VISIBLE);

                                friend.ivAccept.setImageResource(R.drawable.add_circle);

                            }

                            friend.ivAccept.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The accept tap acts only while the reject icon is visible,
                                    // that is while the invitation is still pending. Once the
                                    // invitation is accepted, both binding and updateFriendStatus
                                    // hide that icon, so repeated taps send nothing.
                                    if (friend.ivDelete.getVisibility() == View.VISIBLE) {
                                        ((NotificationActivity) context).notificationProgress.setVisibility(View.VISIBLE);
                                        updateFriendStatus("accepted", friend, Integer.parseInt(n.getSwUser().getId()));
                                    }
                                }
                            });

                            // Reject goes through a confirmation dialog first. RejectClickListener
                            // keeps this holder and notification for the later updateFriendStatus
                            // call.
                            friend.ivDelete.setOnClickListener(new RejectClickListener(this, friend, n));

                        } else if (n.getNotificationType().equals("invitation_accepted")) {

                            // Rows for an invitation the other user accepted follow the same icon
                            // rules, but no accept or reject click listeners are set here.
                            if (n.getFriendStatus().equalsIgnoreCase("accepted")) {

                                friend.ivDelete.setVisibility(View.INVISIBLE);
                                friend.ivAccept.setVisibility(View.VISIBLE);
                                friend.ivAccept.setImageResource(R.drawable.added_circle_active);

                            } else if (n.getFriendStatus().equalsIgnoreCase("invited")) {

                                friend.ivDelete.setVisibility(View.VISIBLE);
                                friend.ivAccept.setVisibility(View.VISIBLE);

                                friend.ivAccept.setImageResource(R.drawable.add_circle);
                            }

                            discoveredByBuilder.append(context.getResources().getString(R.string.label_invitation_accepted));
                            friend.userItemUsername.setText(discoveredByBuilder);

                            if (n.getSwUser().getPrimaryPhoto() != null) {
                                RequestCreator req = Picasso.get().load(n.getSwUser().getPrimaryPhoto());
                                req.fit();
                                req.into(friend.userImage);
                            } else {
                                Picasso.get().cancelRequest(friend.userImage);
                                friend.userImage.setImageResource(R.drawable.bg_profile);
                            }

                            friend.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    context.startActivity(new Intent(context, ProfileDetailActivity.class).putExtra("otherUserID", n.getSwUser().getId()));
                                }
                            });

                        } else if (n.getNotificationType().equals("event_invitation")) {

                        }

                        break;
                    case 2:
                        final SWNotification not = notifications.get(position);
                        holderText = (ViewHolderText) mainHolder;

                        // Only "certification_accepted", in any letter case, gets the accepted
                        // label; every other type-2 notification shows the rejected label.
                        if (not.getNotificationType().equalsIgnoreCase("certification_accepted")) {
                            holderText.notificationItemTitle.setText(context.getResources().getString(R.string.label_certification_accepted));
                        } else {
                            holderText.notificationItemTitle.setText(context.getResources().getString(R.string.label_certification_rejected));
                        }
                        // The timestamp string is parsed as a long. A non-numeric value throws,
                        // the outer catch prints it, and the date keeps whatever text the recycled
                        // view had.
                        holderText.notificationItemDate.setText(TimeUtils.getTimeAgo(Long.parseLong(not.getNotificationTimeStamp()), context));

                        break;
                    case 3:
                    case 4:
                        final SWNotification event = notifications.get(position);
                        // Types 3 and 4 share the event layout; the view type picks the title
                        // format and where a tap leads.
                        eventHolder = (ViewHolderEvent) mainHolder;

                        // Failures in this case are reported to Crashlytics instead of printed,
                        // and the rest of the row is left as it was.
                        try {
                            if (event.getSwUser().getPrimaryPhoto() != null) {
                                Picasso.get().load(event.getSwUser().getPrimaryPhoto()).into(eventHolder.userImage);
                            } else {
                                Picasso.get().cancelRequest(eventHolder.userImage);
                                eventHolder.userImage.setImageResource(R.drawable.bg_profile);
                            }

                            if (viewType == 3) {
                                // The format string receives the sender's user name and is
                                // formatted with the device's default locale.
                                eventHolder.notificationItemTitle
                                        .setText(String.format(Locale.getDefault(), context.getString(R.string.event_invitation), event.getSwUser().getUserName()));
                            } else {
                                eventHolder.notificationItemTitle
                                        .setText(String.format(Locale.getDefault(), context.getString(R.string.notification_like_formatter), event.getSwUser().getUserName()));
                            }

                            eventHolder.notificationItemDate.setText(TimeUtils.getTimeAgo(Long.parseLong(event.getNotificationTimeStamp()), context));
                            eventHolder.notificationItem.setOnClickListener(view -> {
                                if (viewType == 3) {
                                    Intent intent = new Intent(context, EventDetailActivity.class);
                                    // The event id is read when the row is tapped, not at bind
                                    // time, and passed as the "eventID" extra.
                                    intent.putExtra("eventID", event.getEvent().getId());
                                    context.startActivity(intent);
                                } else {
                                    context.startActivity(new Intent(context, ProfileDetailActivity.class).putExtra("otherUserID", event.getSwUser().getId()));
                                }
                            });
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates one of three layouts per view type; types 3 and 4 share the event layout, so one
     * holder class serves both. Inflating with attachToRoot false lets the RecyclerView attach the
     * view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.notification_friend_item, parent, false);
                return new ViewHolderFriend(view);
            case 2:
                view = inflater.inflate(R.layout.notification_text_item, parent, false);
                return new ViewHolderText(view);
            case 3:
            case 4:
                view = inflater.inflate(R.layout.notification_event_item, parent, false);
                return new ViewHolderEvent(view);
            default:
                // That shouldn't happen.
                return null;
        }
    }

    public class ViewHolderFriend extends RecyclerView.ViewHolder {

        @BindView(R.id.user_item_username)
        TextView userItemUsername;
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.ivDelete)
        ImageView ivDelete;
        @BindView(R.id.ivAccept)
        ImageView ivAccept;
        @BindView(R.id.notification_accept_refuse)
        LinearLayout notification_accept_refuse;

        ViewHolderFriend(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder shared by event-invitation and like rows; notificationItem is the tappable container
     * that gets the row's click listener.
     */
    public class ViewHolderEvent extends RecyclerView.ViewHolder {

        @BindView(R.id.notification_item_title)
        TextView notificationItemTitle;
        @BindView(R.id.notification_item_date)
        TextView notificationItemDate;
        @BindView(R.id.notification_event_item)
        ViewGroup notificationItem;
        @BindView(R.id.user_image)
        ImageView userImage;

        ViewHolderEvent(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for type-2 rows, which show only a title and a relative date.
     */
    public class ViewHolderText extends RecyclerView.ViewHolder {

        @BindView(R.id.notification_item_title)
        TextView notificationItemTitle;
        @BindView(R.id.notification_item_date)
        TextView notificationItemDate;

        ViewHolderText(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
