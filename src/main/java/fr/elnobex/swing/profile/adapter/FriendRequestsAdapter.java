/*
 * Shows pending friend requests as RecyclerView rows and passes accept and reject decisions to a
 * ResultCallback rather than contacting the server itself. onBindViewHolder fills in the photo,
 * the name and an age line from each SWFriend, then attaches the listeners. Accept reports
 * "accepted" at once. Reject first shows RejectClickListener's confirm dialog, and
 * ConfirmRejectListener then reports "rejected". Each report carries the position at bind time and
 * the friend's ID. The adapter never changes friendRequests itself.
 */
package fr.elnobex.swing.profile.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import fr.elnobex.swing.R;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.profile.callbacks.ResultCallback;
import fr.elnobex.swing.util.SwingUtils;

import java.util.ArrayList;

public class FriendRequestsAdapter extends RecyclerView.Adapter<FriendRequestsAdapter.ViewHolder> {
    /**
     * Used for strings, starting activities and building dialogs.
     */
    Context context;
    /**
     * The list passed by the caller. This adapter only reads it.
     */
    ArrayList<SWFriend> friendRequests;
    /**
     * Receives the decision ("accepted" or "rejected"), the position at bind time and the friend
     * ID for each action.
     */
    ResultCallback requestHandler;

    public FriendRequestsAdapter(Context context, ArrayList<SWFriend> friendRequests, ResultCallback requestHandler) {
        this.context = context;
        this.friendRequests = friendRequests;
        this.requestHandler = requestHandler;
    }

    @Override
    public FriendRequestsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so that RecyclerView attaches the inflated row itself.
        View view = LayoutInflater.from(parent
                .getContext()).inflate(R.layout.friend_request_layout, parent, false);
        return new FriendRequestsAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (friendRequests != null) {
            return friendRequests.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final FriendRequestsAdapter.ViewHolder holder, final int position) {
        // Any exception raised while binding is printed, and the row may stay partly filled.
        try {

            // A missing or empty photo URL shows bg_profile. Cancelling the pending load first
            // keeps a late Picasso result for this recycled view from replacing the placeholder.
            if (friendRequests.get(position).getFriendPhoto() != null && !friendRequests.get(position).getFriendPhoto().isEmpty()) {
                RequestCreator swingUserImage = Picasso.get()
                        .load(friendRequests.get(position).getFriendPhoto());
                swingUserImage.fit();
                swingUserImage.into(holder.userImage);
            } else {
                Picasso.get().cancelRequest(holder.userImage);
                holder.userImage.setImageResource(R.drawable.bg_profile);
            }

            holder.userItemName.setText(friendRequests.get(position).getFriendName());

            // When both birthdates are present, both ages are shown, joined by "/". Example: ages
            // 34 and 31 give the gender label, then "34/31", then the years label.
            if(friendRequests.get(position).getBirthdate()!=null && friendRequests.get(position).getBirthdateSecond()!=null){
                String age = SwingUtils.getFriendGenderLabel(
                        friendRequests.get(position),context)+" "+
                        SwingUtils.ageFromBirthDate(friendRequests.get(position).getBirthdate())+"/"+
                        SwingUtils.ageFromBirthDate(friendRequests.get(position).getBirthdateSecond())+" "+
                        context.getString(R.string.label_years);
                holder.userItemInfo.setText(age);
            }else if(friendRequests.get(position).getBirthdate()!=null && friendRequests.get(position).getBirthdate().length()>4){
                String age = SwingUtils.getFriendGenderLabel(
                        friendRequests.get(position),context)+" "+
                        SwingUtils.ageFromBirthDate(friendRequests.get(position).getBirthdate())+" "+
                        context.getString(R.string.label_years);
                holder.userItemInfo.setText(age);
            }


            // The reject listener keeps the position captured here; that position is later
            // reported on confirmation.
            holder.ivDeleteRequest.setOnClickListener(new RejectClickListener(this,position));


            holder.ivAcceptRequest.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Accept reports straight away, with no confirmation, using the position
                    // captured at bind time.
                    requestHandler.onResult("accepted",position,friendRequests.get(position).getFriendID());
                }
            });
            holder.llFriendRequestLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the requester's profile, passing the friend ID as a string under
                    // "otherUserID".
                    context.startActivity(new Intent(context, ProfileDetailActivity.class)
                            .putExtra("otherUserID",String.valueOf(friendRequests.get(position).getFriendID())));
                }
            });









        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the views of one request row. ButterKnife fills the fields once, in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_item_username)
        TextView userItemName;

        @BindView(R.id.user_item_info)
        TextView userItemInfo;

        @BindView(R.id.user_image)
        ImageView userImage;

        @BindView(R.id.ivDeleteRequest)
        ImageView ivDeleteRequest;

        @BindView(R.id.ivAcceptRequest)
        ImageView ivAcceptRequest;
        @BindView(R.id.llFriendRequestLayout)
        LinearLayout llFriendRequestLayout;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //reject cell click listener
    class RejectClickListener implements View.OnClickListener {
        /**
         * The adapter supplies the context for the dialog. The position is the bind-time index
         * that is passed on when the user confirms.
         */
        final FriendRequestsAdapter adapter;
        final int position;

        RejectClickListener(FriendRequestsAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                // No only dismisses the dialog. Yes hands this listener to ConfirmRejectListener,
                // which sends the report.
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                builder.setMessage(adapter.context.getString(R.string.alert_confirm_reject))
                        .setPositiveButton(adapter.context.getString(R.string.alert_yes),new ConfirmRejectListener(this))
                        .setNegativeButton(adapter.context.getString(R.string.alert_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                // An AlertDialog's buttons exist only after the dialog is shown, so show() must
                // come before the getButton calls below.
                AlertDialog dialog = builder.show();
                // Both button colours are set on the dialog returned by show(), and both use
                // colorPrimary.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(ContextCompat.getColor(adapter.context, R.color.colorPrimary));

                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(ContextCompat.getColor(adapter.context, R.color.colorPrimary));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //confitm reject alert listener
    class ConfirmRejectListener implements DialogInterface.OnClickListener {

        /**
         * Gives access to the position captured by the reject listener.
         */
        final RejectClickListener listener;

        ConfirmRejectListener(RejectClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            // Reports the bind-time position together with the friend ID that the list holds at
            // that index when the user confirms.
            requestHandler.onResult("rejected",listener.position,friendRequests.get(listener.position).getFriendID());

        }
    }
}
