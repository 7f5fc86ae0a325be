/*
 * Shows blocked users as RecyclerView rows and lets the user open a profile or unblock someone.
 * onBindViewHolder fills each row from the shared blockedUsers list and attaches the listeners.
 * Tapping the delete button runs UnblockClickListener, which shows a confirm dialog; confirming
 * runs ConfirmUnblockListener, which checks the network and then calls unblockUser. unblockUser
 * sends an "unblock" request, and on a successful response it removes the entry from the list,
 * refreshes the rows and rewrites countLabel with the new count. The network check and the result
 * dialog cast the context to FriendsActivity, so the context must be one.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.APIResponse;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.model.SWBlocked;
import fr.elnobex.swing.profile.FriendsActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockedAdapter extends RecyclerView.Adapter<BlockedAdapter.ViewHolder> {
    /**
     * Used to start activities, read strings and build dialogs; the casts below require it to be a
     * FriendsActivity.
     */
    Context context;
    /**
     * This is the same list object the caller passed in. unblockUser removes entries from it in
     * place, so the caller's list shrinks as well.
     */
    ArrayList<SWBlocked> blockedUsers;
    /**
     * Rewritten after each successful unblock, using the blocked_label format string and the
     * number of remaining entries.
     */
    private TextView countLabel;

    public BlockedAdapter(Context context, ArrayList<SWBlocked> blockedUsers, TextView countLabel) {
        this.context = context;
        this.blockedUsers = blockedUsers;
        this.countLabel = countLabel;
    }

    @Override
    public BlockedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Reuses the vertical friend row layout. attachToRoot is false so that RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(parent
                .getContext()).inflate(R.layout.friend_vertical_list_item, parent, false);
        return new BlockedAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than causing a failure.
        if (blockedUsers != null) {
            return blockedUsers.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final BlockedAdapter.ViewHolder holder, final int position) {
        // Any exception raised while binding is printed, and the row stays partly filled instead
        // of crashing the list.
        try {

            holder.userItemUsername.setText(blockedUsers.get(position).getUsername());

            // A null or empty photo URL falls back to bg_profile. The pending Picasso load is
            // cancelled first, so an earlier load on this recycled view cannot later overwrite the
            // placeholder.
            if (blockedUsers.get(position).getPhoto()!=null && !blockedUsers.get(position).getPhoto().isEmpty()) {

                RequestCreator swingUserImage = Picasso.get()
                        .load(blockedUsers.get(position).getPhoto());
                // fit() scales the image to the measured size of the target view.
                swingUserImage.fit();
                swingUserImage.into(holder.userImage);
            }else {
                Picasso.get().cancelRequest(holder.userImage);
                holder.userImage.setImageResource(R.drawable.bg_profile);
            }

            // The dialog text uses the position captured here, while the unblock request itself
            // takes its index from holder.getAdapterPosition() when it runs.
            holder.deleteFriendButton.setOnClickListener(new UnblockClickListener(this, position,holder));

            holder.llFriendLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is no longer tied to a list item, for example
                    // after its entry was removed. In that case the tap is ignored.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position is read at tap time, so a row that has shifted after an unblock
                    // still opens the right user. The blocked ID is passed as a string under
                    // "otherUserID".
                    context.startActivity(new Intent(context, ProfileDetailActivity.class)
                            .putExtra("otherUserID",String.valueOf(blockedUsers.get(holder.getAdapterPosition()).getBlockedID())));


                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //unblock a user method called from adapter
    final void unblockUser(final ViewHolder holder) {

        // The index is taken from the holder when the request is built. The entry object itself is
        // kept, so the success handler can find it again by identity even if the list has changed
        // in the meantime. Exceptions thrown while building or enqueuing the call are printed, and
        // no request is sent.
        try {
            UserService userService = ApiServiceFactory.createAuthService(context,UserService.class);

            final int position = holder.getAdapterPosition();

            final SWBlocked blocked = blockedUsers.get(position);
            String userID =   blocked.getBlockedID();

            JsonObject parameters = new JsonObject();
            // The blockUser endpoint also handles unblocking; the "type" property of the body
            // selects the action.
            parameters.addProperty("type", "unblock");

            Call<APIResponse> friendsRes = userService
                    .blockUser(AuthTokenHelper
                            .getAuthorizationHeader(), userID, parameters);
            // enqueue runs the request in the background, and Retrofit on Android delivers the
            // callback on the main thread, where touching the list and the views is allowed.
            friendsRes.enqueue(new Callback<APIResponse>() {
                @Override
                public void onResponse(Call<APIResponse> call, Response<APIResponse> response) {
                    // The list, rows and label change only when response.isSuccessful() is true. Otherwise,
                    // and in onFailure(), nothing happens.
                    if (response.isSuccessful()) {

                        // The entry is removed first, so notifyItemRangeChanged and countLabel both receive the reduced
                        // size.
                        int index = blockedUsers.indexOf(blocked);
                        // A negative index means the entry has already been removed, for example
                        // when two requests for the same entry both succeed. The list and the
                        // label are then left unchanged.
                        if (index < 0) {
                            return;
                        }
                        blockedUsers.remove(index);
                        notifyItemRemoved(index);
                        // Example: removing index 1 from 5 entries calls notifyItemRangeChanged(1,
                        // 4), so the rows from index 1 onward are rebound with their new
                        // positions.
                        notifyItemRangeChanged(index, blockedUsers.size());
                        notifyDataSetChanged();
                        // Example: after one of 3 entries is removed, the blocked_label format
                        // receives 2.
                        countLabel.setText(String.format(Locale.getDefault(),context.getString(R.string.blocked_label),blockedUsers.size()));

                        // Shows the alert_unblock_user message after the list and the label have
                        // been updated; the context must be a FriendsActivity for this cast.
                        SwingUtils.showErrorDialog((FriendsActivity) context,
                                context.getResources().getString(R.string.alert_unblock_user));

                    }
                }

                @Override
                public void onFailure(Call<APIResponse> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Holds the views of one row. ButterKnife fills the annotated fields from itemView when the
     * holder is constructed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_image)
        CircleImageView userImage;

        @BindView(R.id.user_item_username)
        TextView userItemUsername;

        @BindView(R.id.user_item_info)
        TextView userItemInfo;

        @BindView(R.id.delete_friend_button)
        ImageView deleteFriendButton;

        @BindView(R.id.llFriendLayout)
        LinearLayout llFriendLayout;

        ViewHolder(View itemView) {
            super(itemView);
            // Binding happens once per holder. The same fields are reused each time the holder is
            // rebound to another position.
            ButterKnife.bind(this, itemView);
        }
    }

    //block cell click listener
    class UnblockClickListener implements View.OnClickListener {
        /**
         * The adapter supplies the context and unblockUser. The position is the index at bind time
         * and is used only to read the username for the dialog text. The holder is passed on so
         * that unblockUser reads the current index.
         */
        final BlockedAdapter adapter;
        final int position;
        final ViewHolder holder;

        UnblockClickListener(BlockedAdapter adapter, int position, ViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {

            // The alert_unblock_friend format string is filled with the username at the captured
            // position.
            String message = String.format(Locale.getDefault(),adapter.context.getResources().getString(R.string.alert_unblock_friend),
                    blockedUsers.get(position).getUsername());

            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            // Yes passes this listener on to ConfirmUnblockListener. No only dismisses the dialog,
            // so no request is sent.
            builder.setMessage(message)
                    .setPositiveButton(adapter.context.getResources().getString(R.string.alert_yes),new ConfirmUnblockListener( this))
                    .setNegativeButton(adapter.context.getResources().getString(R.string.alert_no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    // confitm unblock alert listener
    class ConfirmUnblockListener implements DialogInterface.OnClickListener {

        /**
         * Gives access to the adapter and the row holder chosen in the first dialog.
         */
        final UnblockClickListener listener;

        ConfirmUnblockListener(UnblockClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
            // Without a network connection the confirmation does nothing more, and no request is
            // made.
            if (SwingUtils.isNetworkAvailable((FriendsActivity) listener.adapter.context)) {
                listener.adapter.unblockUser(listener.holder);
            }
        }
    }
}
