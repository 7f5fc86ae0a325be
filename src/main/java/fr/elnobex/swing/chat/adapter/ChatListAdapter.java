package fr.elnobex.swing.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.SwingApplication;
import fr.elnobex.swing.api.ApiServiceFactory;
import fr.elnobex.swing.api.account.UserService;
import fr.elnobex.swing.api.user.response.UserResponse;
import fr.elnobex.swing.chat.ChatActivity;
import fr.elnobex.swing.chat.ChatListActivity;
import fr.elnobex.swing.chat.events.ChatListener;
import fr.elnobex.swing.customViews.transformations.BlurTransformation;
import fr.elnobex.swing.model.SWChat;
import fr.elnobex.swing.model.SWPhoto;
import fr.elnobex.swing.model.SWUser;
import fr.elnobex.swing.model.SWUserMetadata;
import fr.elnobex.swing.util.AuthTokenHelper;
import fr.elnobex.swing.util.CustomTypefaceSpan;
import fr.elnobex.swing.util.UserStore;

import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    private ArrayList<SWChat> chats = new ArrayList<>();
    private Context context;
    public boolean selectionMode = false;
    private String currentUserId = "";
    final SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat outputDateFormat = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault());
    private RequestOptions requestOptions;

    public ChatListAdapter(Context context, ArrayList<SWChat> chats, String currentUserID, ChatListener listener) {
        this.context = context;
        this.chats = chats;
        this.currentUserId = currentUserID;
        requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(25));
    }

    public void setSelectable(boolean value) {

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {


        try {

            final boolean[] selected = {false};
            final SWChat chat = chats.get(position);

            if (StringEscapeUtils.unescapeJava("" + chat.getLastMessage().getText()).equalsIgnoreCase("null")) {
                viewHolder.chatItemLastMessage.setText("");
            } else if (chat.getLastMessage().getText().contains(context.getString(R.string.label_check_firebase_image_url))) {
                if (chat.getLastMessage().getText().contains("videos")) {
                    viewHolder.chatItemLastMessage.setText(R.string.label_video);
                } else {
                    viewHolder.chatItemLastMessage.setText(R.string.label_image);
                }
            } else {
                viewHolder.chatItemLastMessage.setText("" + StringEscapeUtils.unescapeJava("" + chat.getLastMessage().getText()));
            }

            DatabaseReference roomMetadataRef = FirebaseDatabase.getInstance().getReference().child("room-metadata").child(chat.getChatId());
            DatabaseReference ownMetadataRef = roomMetadataRef.child("users").child(currentUserId);
            ownMetadataRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                        SWUserMetadata ownMetadata = dataSnapshot.getValue(SWUserMetadata.class);
                        if (ownMetadata != null) {
                            SwingApplication.getInstance().setUserBlocked(ownMetadata.isBlocked());
                            SwingApplication.getInstance().setUserDisabled(ownMetadata.isDisabled());
                            Log.d("User BLOCKED", "__" + SwingApplication.getInstance().isUserBlocked());
                            Log.d("User DISABLED", "__" + SwingApplication.getInstance().isUserDisabled());
                        }
                    }
                }
            });


            FirebaseDatabase.getInstance().getReference().keepSynced(true);

            if (chat.getLastMessage().isEvent()) {
                String text = chat.getLastMessage().getName()
                        + " - "
                        +
                        outputDateFormat.format(
                                inputDateFormat.
                                        parse(chat.getLastMessage().getStart_date())
                        );

                Typeface font1 = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Bold.ttf");
                Typeface font2 = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Regular.ttf");

                Spannable spannable = new SpannableStringBuilder(text);
                spannable.setSpan(new CustomTypefaceSpan("", font1), 0, chat.getLastMessage().getName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannable.setSpan(new CustomTypefaceSpan("", font2), chat.getLastMessage().getName().length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                spannable.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.text_size_very_small)),
                        chat.getLastMessage().getName().length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.coolGrey)),
                        chat.getLastMessage().getName().length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                viewHolder.chatItemName.setText((spannable));

            } else {
                viewHolder.chatItemName.setText("" + (chat.getLastMessage().getName()));
            }


            if (chat.getLastMessage().getUnReadedCount() > 0) {
                viewHolder.unreadCount.setVisibility(View.VISIBLE);
                viewHolder.unreadCount.setText("" + (chat.getLastMessage().getUnReadedCount()));

                Typeface textFont;

                if (chat.getLastMessage().getText() != null &&
                        chat.getLastMessage().getText().contains(context.getString(R.string.label_check_firebase_image_url))) {
                    textFont = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-SemiBoldItalic.ttf");
                } else {
                    textFont = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-SemiBold.ttf");
                }
                viewHolder.chatItemLastMessage.setTypeface(textFont);
                viewHolder.chatItemLastMessage.setTextColor(ContextCompat.getColor(context, R.color.charcoalGrey));
            } else {
                viewHolder.unreadCount.setVisibility(View.GONE);


                Typeface thinweight;
                if (chat.getLastMessage().getText() != null &&
                        chat.getLastMessage().getText().contains(context.getString(R.string.label_check_firebase_image_url))) {
                    thinweight = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Italic.ttf");
                } else {
                    thinweight = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Regular.ttf");
                }
                viewHolder.chatItemLastMessage.setTypeface(thinweight);
                viewHolder.chatItemLastMessage.setTextColor(ContextCompat.getColor(context, R.color.coolGrey));
            }



            viewHolder.chatItemPicture.setImageResource(R.drawable.bg_profile);

            String url = chat.getLastMessage().getPhoto();

            if (UserStore.getInstance().getUser() == null || UserStore.getInstance().getUser().isPremiumUser()) {
                final Picasso picasso = Picasso.get();
                if (url != null && url.length() > 4) {
                    RequestCreator cachedRequest = picasso.load(url);
                    cachedRequest.resize(100, 100);
                    cachedRequest.priority(Picasso.Priority.HIGH);
                    cachedRequest.tag(context);
                    cachedRequest.networkPolicy(NetworkPolicy.OFFLINE);
                    final String finalUrl = url;
                    // Try the offline cache first, then load from the network
                    cachedRequest.into(viewHolder.chatItemPicture, new com.squareup.picasso.Callback() {
                        @Override
                        public void onError(Exception e) {
                            RequestCreator networkRequest = picasso.load(finalUrl);
                            networkRequest.resize(100, 100);
                            networkRequest.priority(Picasso.Priority.HIGH);
                            networkRequest.tag(context);
                            networkRequest.into(viewHolder.chatItemPicture, new com.squareup.picasso.Callback() {
                                @Override
                                public void onError(Exception e) {
                                    viewHolder.chatItemPicture.setImageResource(R.drawable.bg_profile);

                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                } else {
                    ApiServiceFactory.createAuthService(context, UserService.class).getUserWithVisit(
                            AuthTokenHelper.getAuthorizationHeader(),
                            chat.getLastMessage().getUserId(),
                            "increment"
                    ).enqueue(new Callback<UserResponse>() {
                        @Override
                        public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                            if (response.isSuccessful()) {
                                SWUser swUser = response.body().getSwUser();
                                String photoUrl = swUser.getPrimaryPhoto();
                                if (photoUrl == null || photoUrl.length() <= 4) {
                                    RealmList<SWPhoto> array = swUser.getSwPhotoArrayList();
                                    if (array != null && !array.isEmpty()) {
                                        photoUrl = array.get(0).getUrl();
                                    }
                                }

                                if (photoUrl != null && photoUrl.length() > 4) {
                                    RequestCreator photoRequest = picasso.load(photoUrl);
                                    photoRequest.resize(100, 100);
                                    photoRequest.priority(Picasso.Priority.HIGH);
                                    photoRequest.tag(context);
                                    photoRequest.into(viewHolder.chatItemPicture, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onError(Exception e) {
                                            viewHolder.chatItemPicture.setImageResource(R.drawable.bg_profile);
                                        }

                                        @Override
                                        public void onSuccess() {
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<UserResponse> call, Throwable t) {

                        }
                    });
                }
            } else {
                // Non-premium users only see the photo through the blur transformation
                if (url != null && url.length() > 4) {
                    Glide.with(context).load(url).apply(requestOptions).into(viewHolder.chatItemPicture);
                }
            }


            viewHolder.chatListItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectionMode && !selected[0]) {
                        Boolean isEvent = chat.getLastMessage().isEvent();
                        Intent chatIntent = new Intent(context, ChatActivity.class);
                        chatIntent.putExtra("firebaseCurrentUserID", currentUserId);
                        chatIntent.putExtra("generatedRoomKey", chat.getChatId());
                        chatIntent.putExtra("isEvent", isEvent);

                        if (isEvent) {

                            chatIntent.putExtra("eventName", (chat.getLastMessage().getName()));
                            chatIntent.putExtra("eventId", (chat.getLastMessage().getUserId()));
                            chatIntent.putExtra("eventDate", (chat.getLastMessage().getStart_date()));
                            chatIntent.putExtra("eventPhoto", (chat.getLastMessage().getPhoto()));

                        } else {

                            chatIntent.putExtra("friendID", chat.getLastMessage().getUserId());
                            chatIntent.putExtra("friendName", chat.getLastMessage().getName());
                        }


                        context.startActivity(chatIntent);
                    } else {
                        if (!selected[0] && !chat.isGroupChat()) {
                            selected[0] = true;
                            viewHolder.ivSelectTick.setVisibility(View.VISIBLE);
                            viewHolder.chatItemPictureSelected.setVisibility(View.VISIBLE);
                            if (context instanceof ChatListActivity) {
                                ((ChatListActivity) context).onChatSelectionChanged(chat.getLastMessage().getUserId(), chat.getChatId(), selected[0]);
                            }
                        } else {
                            if (chat.isGroupChat())
                                return;
                            selected[0] = false;
                            viewHolder.ivSelectTick.setVisibility(View.GONE);
                            viewHolder.chatItemPictureSelected.setVisibility(View.GONE);
                            if (context instanceof ChatListActivity) {
                                ((ChatListActivity) context).onChatSelectionChanged(chat.getLastMessage().getUserId(), chat.getChatId(), selected[0]);
                            }
                        }
                    }
                }
            });

            if (!selectionMode) {
                selected[0] = false;
                viewHolder.ivSelectTick.setVisibility(View.GONE);
                viewHolder.chatItemPictureSelected.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectionMode(boolean value, boolean backed) {
        this.selectionMode = value;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_list_item_layout)
        RelativeLayout chatListItemLayout;

        @BindView(R.id.chat_item_name)
        TextView chatItemName;

        @BindView(R.id.chat_item_last_message)
        TextView chatItemLastMessage;

        @BindView(R.id.unread_count)
        TextView unreadCount;

        @BindView(R.id.chat_item_picture)
        CircleImageView chatItemPicture;

        @BindView(R.id.chat_item_picture_selected)
        RelativeLayout chatItemPictureSelected;

        @BindView(R.id.ivSelectTick)
        ImageView ivSelectTick;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }
}
