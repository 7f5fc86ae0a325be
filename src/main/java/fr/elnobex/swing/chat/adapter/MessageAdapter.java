/*
 * Shows a chat conversation in a RecyclerView: position 0 is always a day header labelled from the
 * first message's send time, and each later position shows messages[position - 1] as a received or
 * sent bubble. getItemViewType picks the bubble side by comparing the message's user id with the
 * current user's id, onCreateViewHolder inflates the matching layout, and onBindViewHolder shifts
 * the position back by one before calling the bind method for that holder. A message whose text
 * contains a marker string is shown as media in an image card, blurred for non-premium users.
 * Tapping the media opens an image or video viewer, or, for received media when the user is not
 * premium, the subscription screen. Long presses on text or media go to the listener given at
 * construction.
 */
package fr.elnobex.swing.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.elnobex.swing.R;
import fr.elnobex.swing.util.CustomTypefaceSpan;
import fr.elnobex.swing.util.TimeUtils;
import fr.elnobex.swing.util.UserStore;
import fr.elnobex.swing.chat.ChatImageActivity;
import fr.elnobex.swing.chat.ChatVideoActivity;
import fr.elnobex.swing.customViews.ChatMessageView;
import fr.elnobex.swing.customViews.transformations.BlurTransformation;
import fr.elnobex.swing.model.SWMessage;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.profile.SubscriptionActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * The list is never empty for the RecyclerView: it always holds one header row plus one row per
 * message, all backed by the shared messages list passed in.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view-type ids that getItemViewType returns and onCreateViewHolder switches on; they only
     * need to differ from each other.
     */
    private static final int TYPE_DAY_HEADER = 100;
    private static final int TYPE_RECEIVED = 101;
    private static final int TYPE_SENT = 102;

    private Activity activity;
    /**
     * The list is stored by reference, so the caller's later changes to it are what the adapter
     * reads on the next bind or count.
     */
    private ArrayList<SWMessage> messages;
    /**
     * The "0" default is replaced in the constructor; getItemViewType compares message user ids
     * against it.
     */
    private String currentUserId = "0";
    /**
     * Set from isForGroup; when true, received time labels also name the sender.
     */
    private boolean showSenderName = false;
    /**
     * Built once and reused for every Glide load that must be blurred for non-premium users.
     */
    private RequestOptions requestOptions;
    /**
     * Called from every long-press handler; it is dereferenced without a null check, so the
     * constructor's caller must supply one.
     */
    OnMessageLongClickListener longClickListener;

    /**
     * Receives the SWMessage a long press landed on, whether on a text bubble or on a media image.
     */
    public interface OnMessageLongClickListener {
        void onMessageLongClick(SWMessage message);
    }

    /**
     * otherUserId is accepted but not stored; only currentUserId drives the sent/received split.
     */
    public MessageAdapter(Activity activity, ArrayList<SWMessage> messages, String otherUserId, String currentUserId, boolean isForGroup, OnMessageLongClickListener longClickListener) {
        this.activity = activity;
        this.messages = messages;
        this.currentUserId = currentUserId;
        this.showSenderName = isForGroup;
        this.longClickListener = longClickListener;
        // The blur radius of 25 is handed straight to BlurTransformation, and the resulting
        // options are shared by all blurred loads.
        requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(25));
    }


    /**
     * Only adapter position 0 is a header, so exactly one header row exists whatever the message
     * count.
     */
    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * Holds the single label of the day header row.
     */
    private class DayHeaderHolder extends RecyclerView.ViewHolder {
        TextView dayLabel;

        private DayHeaderHolder(View itemView) {
            super(itemView);
            dayLabel = itemView.findViewById(R.id.tvChatDayHeader);
        }
    }


    /**
     * Caches the views of a received bubble: text content, media card with play icon, avatar and
     * time label.
     */
    private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        ChatMessageView messageContent;
        TextView  messageText, timeText;
        ImageView messageImage, playIcon;
        CircleImageView avatarImage;
        CardView imageCard ;

        private ReceivedMessageHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tvReceivedMessage);
            timeText = itemView.findViewById(R.id.tvReceivedTime);
            avatarImage = itemView.findViewById(R.id.ivUserChat);
            messageImage = itemView.findViewById(R.id.ivReceivedMessage);
            playIcon = itemView.findViewById(R.id.ivReceivePlay);
            imageCard = itemView.findViewById(R.id.imageReceiveMessageChat);
            messageContent = itemView.findViewById(R.id.contentReceiveMessageChat);
            // The transition name is later read back to run the shared-element animation into the
            // image or video viewer.
            ViewCompat.setTransitionName(messageImage, "Receive");
        }
    }

    /**
     * Caches the views of a sent bubble, which has no avatar.
     */
    private class SentMessageHolder extends RecyclerView.ViewHolder {
        ChatMessageView messageContent;
        TextView  messageText, timeText;
        ImageView messageImage, playIcon;
        CardView imageCard ;
        private SentMessageHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.tvSentMessage);
            timeText = itemView.findViewById(R.id.tvReceivedTime);
            messageImage = itemView.findViewById(R.id.ivSentMessage);
            playIcon = itemView.findViewById(R.id.ivSentPlay);
            messageContent = itemView.findViewById(R.id.contentMessageChat);
            imageCard = itemView.findViewById(R.id.imageMessageChat);
            ViewCompat.setTransitionName(messageImage, "Sent");
        }
    }

    /**
     * Position here is the unshifted adapter position 0, so the label is taken from
     * messages.get(0), the first message.
     */
    private void bindDayHeader(DayHeaderHolder holder, int position) {
        String timestamp = "";
        // With no messages the label is set to the empty string.
        if (messages.size() > 0) {
            String time = TimeUtils.getTimeAgo(messages.get(position).getSent(), holder.itemView.getContext());
            // A null time leaves the label with whatever text a previous bind put there.
            if (time == null) return;
            // Upper-cases only the first character, for example "today" becomes "Today".
            time = time.substring(0, 1).toUpperCase() + time.substring(1, time.length());
            timestamp = time;
        }
        holder.dayLabel.setText(timestamp);
    }


    /**
     * Position is already shifted to a message index. Any exception is printed and the rest of the
     * binding is skipped.
     */
    private void bindReceivedMessage(ReceivedMessageHolder holder, int position) {
        try {
            final SWMessage message = messages.get(position);
            String stringWithEmojis;
            // Text containing this marker string is treated as a media URL rather than chat text.
            if (message.getText().contains(activity.getString(R.string.label_check_firebase_image_url))) {
                // A thumb longer than 4 characters marks the message as a video: the play icon is
                // shown and the thumb is loaded instead of the message text.
                if (message.getThumb() != null && message.getThumb().length() > 4)
                    holder.playIcon.setVisibility(View.VISIBLE);
                else holder.playIcon.setVisibility(View.GONE);
                // Blurs only when a user is stored and is not premium; with no stored user, the
                // media loads unblurred.
                if (UserStore.getInstance().getUser() != null && !UserStore.getInstance().getUser().isPremiumUser()) {
                    Glide.with(activity).load(message.getThumb() != null && message.getThumb().length() > 4 ? message.getThumb() : message.getText())
                            .apply(requestOptions)
                            .into(holder.messageImage);
                } else {
                    Glide.with(activity).load(message.getThumb() != null && message.getThumb().length() > 4 ? message.getThumb() : message.getText()).into(holder.messageImage);
                }
                // Only one of the text bubble and the image card is visible at a time, which keeps
                // recycled holders from showing both.
                holder.messageContent.setVisibility(View.GONE);
                holder.imageCard.setVisibility(View.VISIBLE);
            } else {
                stringWithEmojis = StringEscapeUtils.unescapeJava("" + message.getText());
                holder.messageText.setText(stringWithEmojis);
                holder.messageContent.setVisibility(View.VISIBLE);
                holder.imageCard.setVisibility(View.GONE);
            }
            // Format the stored timestamp into a readable String.

            String timeAgo = "";
            // The label is "<sent> <by> <name> <timeAgo>" in group chats and "<sent> <timeAgo>"
            // otherwise, with single spaces that the span offsets below rely on.
            if (showSenderName)
                timeAgo = activity.getString(R.string.sent) + ' ' + activity.getString(R.string.label_by) + ' ' +
                        message.getName() + ' ' + TimeUtils.getTimeAgo(message.getSent(), holder.itemView.getContext());
            else
                timeAgo = activity.getString(R.string.sent) + ' ' + TimeUtils.getTimeAgo(message.getSent(), holder.itemView.getContext());
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Muli-SemiBold.ttf");
            Typeface fontRegular = Typeface.createFromAsset(activity.getAssets(), "fonts/Muli-ExtraLight.ttf");
            SpannableStringBuilder timeSpan = new SpannableStringBuilder(timeAgo);
            // The first word gets the semi-bold font; each later span starts at a prefix length +
            // 1 to skip the separating space.
            timeSpan.setSpan(new CustomTypefaceSpan("", font), 0, activity.getString(R.string.sent).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (showSenderName) {
                // Example: with a 4-character sent string, a 2-character by string and the name
                // "Ann", "by" spans 5–7 in the regular font, "Ann" spans 8–11 in semi-bold, and 12
                // to the end in regular.
                timeSpan.setSpan(new CustomTypefaceSpan("", fontRegular), activity.getString(R.string.sent).length() + 1, (activity.getString(R.string.sent) + ' ' + activity.getString(R.string.label_by)).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                timeSpan.setSpan(new CustomTypefaceSpan("", font), (activity.getString(R.string.sent) + ' ' + activity.getString(R.string.label_by)).length() + 1, (activity.getString(R.string.sent) + ' ' + activity.getString(R.string.label_by) + ' ' + message.getName()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                timeSpan.setSpan(new CustomTypefaceSpan("", fontRegular), (activity.getString(R.string.sent) + ' ' + activity.getString(R.string.label_by) + ' ' + message.getName()).length() + 1, timeAgo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                // Without a sender name, everything after "<sent> " is in the regular font.
                timeSpan.setSpan(new CustomTypefaceSpan("", fontRegular), activity.getString(R.string.sent).length() + 1, timeAgo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            holder.timeText.setText(timeSpan);
            // Non-premium users get a blurred avatar through Glide. When there is no photo,
            // nothing is loaded, so the view keeps its current image.
            if (UserStore.getInstance().getUser() != null && !UserStore.getInstance().getUser().isPremiumUser()) {
                if (message.getPhoto() != null && message.getPhoto().length() > 0) {
                    Glide.with(activity).load(message.getPhoto())
                            .apply(requestOptions).into(holder.avatarImage);
                }
            } else {
                if (message.getPhoto() != null && message.getPhoto().length() > 0) {
                    RequestCreator req = Picasso.get()
                            .load(message.getPhoto());
                    req.resize(250,250);
                    req.into(holder.avatarImage);
                } else {
                    // The pending Picasso load is cancelled before the placeholder is set, so a
                    // recycled view cannot later receive an earlier message's avatar.
                    Picasso.get().cancelRequest(holder.avatarImage);
                    holder.avatarImage.setImageResource(R.drawable.bg_profile);
                }
            }
            // Opens the sender's profile, passing the message's user id as "otherUserID".
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MessageAdapter.this.activity, ProfileDetailActivity.class);
                    intent.putExtra("otherUserID", message.getUserId());
                    activity.startActivity(intent);
                }
            });

            // The lambda captures the message index from this bind and re-reads messages at that
            // index when the long press happens.
            holder.messageContent.setOnLongClickListener(view -> {
                if (messages.size() > 0)
                    longClickListener.onMessageLongClick(messages.get(position));
                return true;
            });

            holder.messageImage.setOnLongClickListener(view -> {
                if (messages.size() > 0)
                    longClickListener.onMessageLongClick(messages.get(position));
                return true;
            });

            // Taps behave differently for premium and non-premium users.
            holder.messageImage.setOnClickListener(view -> {
                // Calls isPremiumUser directly on getUser(), unlike the null-checked test used
                // when loading images. Non-premium users are sent to SubscriptionActivity with
                // request code 500, and the result arrives in the activity's onActivityResult.
                if (!UserStore.getInstance().getUser().isPremiumUser()) {
                    activity.startActivityForResult(new Intent(activity, SubscriptionActivity.class)
                            .putExtra("isCamera", false), 500);
                    return;
                }
                // Taps on text-only messages do nothing; media opens the video player when the
                // thumb marks a video, otherwise the image viewer tagged as received.
                if (message.getText().contains(activity.getString(R.string.label_check_firebase_image_url))) {
                    Intent intent;
                    if (message.getThumb() != null && message.getThumb().length() > 4) {
                        intent = new Intent(activity, ChatVideoActivity.class);
                        intent.putExtra("videoUrl", message.getText());
                    } else {
                        intent = new Intent(activity, ChatImageActivity.class);
                        intent.putExtra("isFrom", activity.getString(R.string.chat_constant_receive));
                        intent.putExtra("image", message.getText());
                    }
                    // The shared-element animation uses the holder's "Receive" transition name set
                    // in its constructor.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.messageImage, ViewCompat.getTransitionName(holder.messageImage));
                    ContextCompat.startActivity(activity, intent, options.toBundle());
                }
            });


        } catch (Exception ex) {
            // Only printed, so a failed bind leaves the holder partly updated.
            ex.printStackTrace();
        }
    }

    /**
     * Works like bindReceivedMessage but re-reads messages.get(position) at each use, shows no
     * avatar or sender, and does not check for premium on tap.
     */
    private void bindSentMessage(SentMessageHolder holder, int position) {
        try {
            String stringWithEmoji;
            if (messages.get(position).getText().contains(activity.getString(R.string.label_check_firebase_image_url))) {
                if (messages.get(position).getThumb() != null && messages.get(position).getThumb().length() > 4)
                    holder.playIcon.setVisibility(View.VISIBLE);
                else holder.playIcon.setVisibility(View.GONE);
                // Unlike the received path, getUser() is not null-checked here; any exception from
                // this is caught below.
                if (!UserStore.getInstance().getUser().isPremiumUser()) {
                    Glide.with(activity).load(messages.get(position).getThumb() != null && messages.get(position).getThumb().length() > 4 ? messages.get(position).getThumb() : messages.get(position).getText())
                            .apply(requestOptions)
                            .into(holder.messageImage);
                } else {
                    Glide.with(activity).load(messages.get(position).getThumb() != null && messages.get(position).getThumb().length() > 4 ? messages.get(position).getThumb() : messages.get(position).getText()).into(holder.messageImage);
                }
                holder.messageContent.setVisibility(View.GONE);
                holder.imageCard.setVisibility(View.VISIBLE);
            } else {
                stringWithEmoji = StringEscapeUtils.unescapeJava("" + messages.get(position).getText());
                holder.messageText.setText(stringWithEmoji);
                holder.messageContent.setVisibility(View.VISIBLE);
                holder.imageCard.setVisibility(View.GONE);
            }

            // Only the last message shows its time label.
            if (messages.size() == position + 1) {
                // For example, with 3 messages only index 2 shows its time label; the label text
                // comes from the layout and is not set here.
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }

            // Same capture rule as the received bubble: the index from this bind is read again at
            // press time.
            holder.messageContent.setOnLongClickListener(view -> {
                if (messages.size() > 0)
                    longClickListener.onMessageLongClick(messages.get(position));
                return true;
            });

            holder.messageImage.setOnLongClickListener(view -> {
                if (messages.size() > 0)
                    longClickListener.onMessageLongClick(messages.get(position));
                return true;
            });

            // Opens the viewer for sent media with no premium gate, tagged with the sent constant
            // and animated using the "Sent" transition name.
            holder.messageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (messages.get(position).getText().contains(activity.getString(R.string.label_check_firebase_image_url))) {
                        Intent intent;
                        if (messages.get(position).getThumb() != null && messages.get(position).getThumb().length() > 4) {
                            intent = new Intent(activity, ChatVideoActivity.class);
                            intent.putExtra("videoUrl", messages.get(position).getText());
                        } else {
                            intent = new Intent(activity, ChatImageActivity.class);
                            intent.putExtra("isFrom", activity.getString(R.string.chat_constant_sent));
                            intent.putExtra("image", messages.get(position).getText());
                        }
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.messageImage, ViewCompat.getTransitionName(holder.messageImage));
                        ContextCompat.startActivity(activity, intent, options.toBundle());
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The +1 accounts for the header, so an empty list still yields one row.
        return messages.size() + 1;
    }

    // Position 0 is the day header, so message positions are shifted by one.
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position))
            return TYPE_DAY_HEADER;
        // A null user id is counted as sent; only a non-null id that differs from currentUserId is
        // received.
        return (messages.get(position - 1).getUserId() != null && !messages.get(position - 1).getUserId().equals(currentUserId)) ? TYPE_RECEIVED : TYPE_SENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // The holder class, not the view type, chooses the bind method, and message holders
            // get position - 1 to undo the header offset.
            if (holder instanceof DayHeaderHolder)
                bindDayHeader((DayHeaderHolder) holder, position);
            else if (holder instanceof ReceivedMessageHolder)
                bindReceivedMessage((ReceivedMessageHolder) holder, position - 1);
            else
                bindSentMessage((SentMessageHolder) holder, position - 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only produces these three ids, so each possible type has a case.
        switch (viewType) {
            case TYPE_DAY_HEADER:
                view = LayoutInflater.from(activity)
                        .inflate(R.layout.chat_day_header, parent, false);
                return new DayHeaderHolder(view);
            case TYPE_RECEIVED:
                view = LayoutInflater.from(activity)
                        .inflate(R.layout.chat_other_user, parent, false);
                return new ReceivedMessageHolder(view);
            case TYPE_SENT:
                view = LayoutInflater.from(activity)
                        .inflate(R.layout.chat_own_user, parent, false);
                return new SentMessageHolder(view);
        }
        // Reached only for a view type outside the three constants.
        return null;
    }
}
