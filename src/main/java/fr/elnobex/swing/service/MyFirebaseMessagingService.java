/*
 * Handles incoming push messages in two steps. First, every message is rebroadcast inside the app
 * as a local "messageReceived" intent carrying the sender and chat ids. Then, unless the user's
 * preferences mute it, the message becomes a system notification. The notification's tap action
 * comes from the message's "type" data field, which picks the screen to open and the extras it
 * needs; any unknown type opens the splash screen. Any exception along this path is printed, and
 * the remaining steps for that message are skipped.
 */
package fr.elnobex.swing.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fr.elnobex.swing.R;
import fr.elnobex.swing.chat.ChatActivity;
import fr.elnobex.swing.event.EventDetailActivity;
import fr.elnobex.swing.event.EventsActivity;
import fr.elnobex.swing.notification.NotificationActivity;
import fr.elnobex.swing.profile.MyFriendsActivity;
import fr.elnobex.swing.profile.MyPlacesActivity;
import fr.elnobex.swing.profile.ProfileDetailActivity;
import fr.elnobex.swing.splashscreen.SplashActivity;
import fr.elnobex.swing.util.AppPreferences;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set in onCreate and used only for in-process broadcasts, so receivers outside the app never
     * see these intents.
     */
    private LocalBroadcastManager localBroadcastManager;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onCreate() {
        // Must be ready before any message arrives, because onMessageReceived sends through it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            try {

                Log.d("MyFirebaseMsgService", "MSG From: " + remoteMessage.getData());
                // Receivers register for the action "messageReceived". id_user and chat_id are
                // copied as they are and are null when the data lacks them.
                Intent broadcast = new Intent("messageReceived");
                broadcast.putExtra("id_user", remoteMessage.getData().get("id_user"));
                broadcast.putExtra("chat_id", remoteMessage.getData().get("chat_id"));

                // Only "accept_invite" adds an extra: the notification body, stored under
                // "InviteFriend".
                switch (remoteMessage.getData().get("type")) {
                    case "accept_invite":
                        /**  Sync Accepted Invite **/
                        broadcast.putExtra("InviteFriend", remoteMessage.getNotification().getBody());
                        break;

                    default:
                        break;
                }

                // Sent before the preference check, so in-app listeners get every message even
                // when its notification is muted.
                localBroadcastManager.sendBroadcast(broadcast);


                // && binds tighter than ||, so this reads as two separate cases: an accept_invite
                // message while invitation notifications are off, or an accept_friend message
                // while friend request notifications are off. Either case skips the notification,
                // and every other type goes on to showNotification. For example, accept_friend
                // with friend request notifications on still shows a notification.
                if ((!AppPreferences.isInvitationNotificationEnabled(getApplicationContext()) &&      /** invite friend notifications disabled * **/
                        remoteMessage.getData().containsKey("type") &&
                            remoteMessage.getData().get("type").equalsIgnoreCase("accept_invite") ||

                                !AppPreferences.isFriendRequestNotificationEnabled(getApplicationContext()) && /** friend request notifications disabled **/
                                remoteMessage.getData().containsKey("type") &&
                                remoteMessage.getData().get("type").equalsIgnoreCase("accept_friend")
                )) {
                    Log.d("MyFirebaseMsgService", "_________No Notification_________");
                } else
                    showNotification(remoteMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showNotification(RemoteMessage remoteMessage) {

        String messageBody = remoteMessage.getNotification().getBody();
        Log.d("messageBody.....", messageBody);

        // A global opt-out, checked after the per-type preferences in onMessageReceived.
        if (!AppPreferences.isNotificationDisabled(this)) {
            PendingIntent pendingIntent = buildPendingIntent(remoteMessage);
            Bitmap icon = BitmapFactory
                    .decodeResource(this.getResources(), R.mipmap.ic_launcher);

            // The sound is the app's raw resource, addressed by an android.resource URI built from
            // the package name and the resource id.
            Uri defaultSoundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_sound);

            String channelId = getString(R.string.default_notification_channel_id);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This runs for every notification. Creating a channel whose id already exists
                // does not add a second channel.
                NotificationChannel channel = new NotificationChannel(channelId,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 0 means each new notification replaces the one still shown instead of
            // stacking beside it.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    private PendingIntent buildPendingIntent(RemoteMessage remoteMessage) {
        Log.e("getData", "type___" + remoteMessage.getData().get("type"));
        // The stack builder places the screen's declared parent activities under it, so Back leads
        // into the app rather than out of it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        Intent intent;
        switch (remoteMessage.getData().get("type")) {
            case "accept_invite":
                intent = new Intent(this, MyFriendsActivity.class);
                break;
            // These three types share one destination and the same flags, which start a fresh
            // task.
            case "accept_friend":
            case "certify_accept":
            case "certify_reject":
                intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("fromPush", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "chat":
                intent = new Intent(this, ChatActivity.class);
                // The chat kind is read from the "chat" data key and the chat id from "chat_id".
                intent.putExtra("chatType", remoteMessage.getData().get("chat"));
                intent.putExtra("chatId", remoteMessage.getData().get("chat_id"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "place_accept":
                intent = new Intent(this, MyPlacesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "event_invite":
                intent = new Intent(this, EventDetailActivity.class);
                // eventId must be numeric. A missing or non-numeric value throws here, and that
                // exception reaches the catch in onMessageReceived, so no notification is shown.
                intent.putExtra("eventID", Integer.parseInt(remoteMessage.getData().get("eventId")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Only this case adds an extra parent stack, taken from ProfileDetailActivity's
                // declared parents, before the event screen's own chain is added.
                stackBuilder.addParentStack(ProfileDetailActivity.class);
                break;
            // event_cancel and event_del build identical intents.
            case "event_cancel":
                intent = new Intent(this, EventsActivity.class);
                intent.putExtra("fromPush", true);
                break;
            case "event_del":
                intent = new Intent(this, EventsActivity.class);
                intent.putExtra("fromPush", true);
                break;
            default:
                // Covers any type not listed above.
                intent = new Intent(this, SplashActivity.class);
                break;
        }
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 is shared by every type, and FLAG_UPDATE_CURRENT rewrites the extras of
        // an existing matching PendingIntent, so the latest message's data is the one used.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
