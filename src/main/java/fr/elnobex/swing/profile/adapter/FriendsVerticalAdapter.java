/*
 * Lists the user's friends vertically and lets them open a profile, hand one friend back to the
 * hosting MyFriendsActivity, or delete a friend after confirming. onBindViewHolder fills each row
 * from the friends list and sets a row listener and a delete listener. Deleting runs
 * DeleteFriendClickListener, then a dialog, then ConfirmDeleteListener, then deleteFriend.
 * deleteFriend sends the request through Retrofit and, on a successful response, removes the
 * friend from the list the caller passed in and rewrites the count label. The select, error and
 * network-check paths cast the context to MyFriendsActivity.
 */
package fr.elnobex.swing.profile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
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

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.api.ApiErrorHandler;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.service.FriendListResponse;
import fr.elnobex.swing.api.service.FriendService;
import fr.elnobex.swing.model.SWFriend;
import fr.elnobex.swing.profile.MyFriendsActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.SwingUtils;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsVerticalAdapter extends RecyclerView.Adapter<FriendsVerticalAdapter.ViewHolder> {

    /**
     * The host screen: it resolves strings and starts activities, and the select, error and
     * network paths cast it to MyFriendsActivity.
     */
    Context context;
    /**
     * The list is held by reference, so a successful delete also shrinks the caller's list. A null
     * list shows as empty through getItemCount.
     */
    ArrayList<SWFriend> friends;
    /**
     * When true, tapping a row returns that friend to the host as a result instead of opening the
     * profile.
     */
    private boolean selectMode;
    /**
     * Label outside the list with the number of friends; it changes only after a successful
     * delete.
     */
    private TextView countView;

    public FriendsVerticalAdapter(Context context, ArrayList<SWFriend> friends, TextView countView, boolean selectMode) {
        this.context = context;
        this.friends = friends;
        this.countView = countView;
        this.selectMode = selectMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use friend_vertical_list_item; attachToRoot is false because the RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_vertical_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception during binding is printed, and the row keeps only what was set before the
        // failure, including any listeners.
        try {
            holder.userItemUsername.setText(friends.get(position).getFriendName());
            if (friends.get(position).getFriendPhoto() != null && !friends.get(position).getFriendPhoto().isEmpty()) {
                RequestCreator requestCreator = Picasso.get().load(friends.get(position).getFriendPhoto());
                requestCreator.fit();
                requestCreator.into(holder.userImage);
            } else {
                // Holders are recycled, so a pending load for this image view is cancelled before
                // the placeholder is shown; otherwise it could complete later with another
                // friend's photo.
                Picasso.get().cancelRequest(holder.userImage);
                holder.userImage.setImageResource(R.drawable.bg_profile);
            }

            // Two birthdates give a couple line: the gender label, both ages joined by a slash
            // (ages 34 and 31 give "34/31"), then the years label. A single birthdate is used only
            // when it is longer than four characters. If neither branch applies, the info text is
            // cleared.
            if (friends.get(position).getBirthdate() != null && friends.get(position).getBirthdateSecond() != null) {
                holder.userItemInfo.setText(SwingUtils.getFriendGenderLabel(friends.get(position), context) + " " + SwingUtils.ageFromBirthDate(friends.get(position).getBirthdate()) + "/" + SwingUtils.ageFromBirthDate(friends.get(position).getBirthdateSecond()) + " " + context.getString(R.string.label_years));
            } else if (friends.get(position).getBirthdate() != null && friends.get(position).getBirthdate().length() > 4) {
                holder.userItemInfo.setText(SwingUtils.getFriendGenderLabel(friends.get(position), context) + " " + SwingUtils.ageFromBirthDate(friends.get(position).getBirthdate()) + " " + context.getString(R.string.label_years));
            } else {
                holder.userItemInfo.setText("");
            }

            // The listener keeps the bind-time position for the dialog text, while deleteFriend
            // reads the holder's current position when it runs.
            holder.deleteFriendButton.setOnClickListener(new DeleteFriendClickListener(FriendsVerticalAdapter.this, position, holder));

            holder.llFriendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In select mode the extras use the position captured at bind time, and the
                    // activity finishes with RESULT_OK, passing friendID, friendName and
                    // friendPhotoURL to its caller.
                    if (selectMode) {
                        Intent intent = new Intent();
                        intent.putExtra("friendID", friends.get(position).getFriendID());
                        intent.putExtra("friendName", friends.get(position).getFriendName());
                        intent.putExtra("friendPhotoURL", friends.get(position).getFriendPhoto());
                        ((MyFriendsActivity) context).setResult(Activity.RESULT_OK, intent);
                        ((MyFriendsActivity) context).finish();
                    } else if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Reads the current adapter position, which the check just before has
                        // confirmed is valid, and passes the friend ID as a string under
                        // otherUserID.
                        context.startActivity(new Intent(context, ProfileDetailActivity.class)
                                .putExtra("otherUserID", String.valueOf(friends.get(holder.getAdapterPosition()).getFriendID())));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * L'appel permettant de supprimer un ami
     */
    final void deleteFriend(final ViewHolder holder) {

        // The friend is looked up through the holder when the call is built, and that same friend
        // is removed when the response arrives. The list and the count change only after a
        // successful response.
        try {
            // The client
            FriendService client = ApiServiceFactory
                    .createAuthService(context, FriendService.class);

            // The network call
            final SWFriend friend = friends.get(holder.getAdapterPosition());
            // If the holder has no adapter position, the get above throws, the outer catch prints
            // it, and no request goes out.
            Call<FriendListResponse> call = client.deleteFriend(
                    AuthTokenHelper.getAuthorizationHeader(),
                    friend.getFriendID());

            // Execute the call asynchronously. Get a positive or negative callback.
            call.enqueue(new Callback<FriendListResponse>() {
                @Override
                public void onResponse(Call<FriendListResponse> call,
                                       Response<FriendListResponse> response) {
                    if (response.isSuccessful()) {
                        try {
                            // remove(Object) drops the first entry equal to friend, so rows that
                            // shifted during the call do not change which one goes. If it is
                            // already absent, nothing is removed but the count is still rewritten.
                            friends.remove(friend);
                            notifyDataSetChanged();
                            // friend_label is formatted with the new size; removing one of 13
                            // friends shows 12.
                            countView.setText(String.format(Locale.getDefault(), context.getString(R.string.friend_label), friends.size()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ApiErrorHandler.showApiError((MyFriendsActivity) context, response.errorBody());
                    }
                }

                // A network failure leaves the list and the count as they were and shows nothing.
                @Override
                public void onFailure(Call<FriendListResponse> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }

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
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Asks for confirmation before deleting, keeping the adapter and the holder for the confirm
     * step.
     */
    class DeleteFriendClickListener implements View.OnClickListener {

        final FriendsVerticalAdapter adapter;
        final int position;
        final ViewHolder holder;

        DeleteFriendClickListener(FriendsVerticalAdapter adapter, int position, ViewHolder holder) {
            this.adapter = adapter;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            final String name = String.format(Locale.getDefault(),
                    context.getResources().getString(R.string.alert_delete_friend),
                    friends.get(position).getFriendName());

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(name);
            // Yes leads to ConfirmDeleteListener; No only dismisses the dialog.
            alertDialog.setPositiveButton(context.getResources().getString(R.string.alert_yes),
                    new ConfirmDeleteListener(this));
            alertDialog.setNegativeButton(context.getResources().getString(R.string.alert_no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.create().show();
        }

        class ConfirmDeleteListener implements DialogInterface.OnClickListener {

            final DeleteFriendClickListener listener;

            ConfirmDeleteListener(DeleteFriendClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // On déclenche l'appel
                if (SwingUtils.isNetworkAvailable((MyFriendsActivity) adapter.context)) {
                    // Without a network the dialog just closes, and no request is made.
                    listener.adapter.deleteFriend(holder);
                }
            }
        }
    }
}
