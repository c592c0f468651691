/*
 * Receives Firebase Cloud Messaging pushes and turns app payloads into Android notifications;
 * payloads for the com.moengage SDK are passed to that SDK instead. onMessageReceived converts the
 * data map to JSON, routes it by its push_from field, and otherwise parses it with Gson into a
 * NotificationModel for showNotification. showNotification picks the screen to open from the
 * numeric source code and creates a fresh high-importance channel on Android O and later. It then
 * fills in a builder and hands it to NotificationGrouper for likes, comments and connections, or
 * to showSimpleNotification for everything else. After posting it sends a broadcast with the
 * action named by R.string.reciver_notification. Image loads block, which relies on the messaging
 * service calling onMessageReceived off the main thread.
 */
package com.beltavia.localwire.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.AdminNotificationDetailedView;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.DealDetailActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.EventDetailActivity;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ProfileConnectionsActivity;
import com.beltavia.localwire.activity.SplashScreen;
import com.beltavia.localwire.android.ui.connector.ConnectorsActivity;
import com.beltavia.localwire.android.ui.needhelp.HelpAroundDetailsActivity;
import com.beltavia.localwire.profile.NotificationModel;
import com.beltavia.localwire.preferences.PrefUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessagingService extends FirebaseMessagingService {
    static {
        new HashMap<>();
    }

    /**
     * Only data payloads are handled; a message with an empty data map does nothing here. The map
     * becomes a JSONObject so push_from can be read, and its JSON text is the input to Gson.
     */
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            if (remoteMessage.getData() != null) {
                NotificationModel mesgObj;
                Gson msgGson = new GsonBuilder().create();
                JSONObject mesgJsonObj = new JSONObject(remoteMessage.getData());
                try {
                    // A push_from of "moengage", in any letter case, goes to the com.moengage SDK.
                    // Payloads it recognises are passed on for it to display, and others go to its
                    // FCM controller. No app notification is built for either.
                    if (mesgJsonObj.has("push_from") && mesgJsonObj.getString("push_from").
                            equalsIgnoreCase("moengage")) {
                        if (com.moengage.pushbase.PushBaseManager.getInstance().isSdkPush(remoteMessage.getData())) {
                            Log.v("onMessageReceived() ", "MoEngage Push Received," +
                                    " Will try to show notification.");
                            com.moengage.firebase.MoEFireBaseHelper.getInstance().passPushPayload(this,
                                    remoteMessage.getData());
                        } else {
                            Log.v("onMessageReceived()", " Not a MoEngage Payload, " +
                                    "will try to trigger the callback if required.");
                            com.moengage.firebase.internal.FcmController.Companion.getInstance()
                                    .onMessageReceived(this, remoteMessage);
                        }
                    } else {
                        // Concatenating with "" calls toString, which yields the JSON text that
                        // Gson maps onto NotificationModel.
                        mesgObj = msgGson.fromJson(mesgJsonObj + "", NotificationModel.class);
                        if (mesgObj != null && mesgObj instanceof NotificationModel) {
                            Log.d("MyFirebaseMsgService", "mesgObj: " + mesgObj);
                            showNotification(mesgObj);
                        }
                    }
                } catch (JSONException e) {
                    // Reached when reading push_from throws JSONException. The payload is still
                    // parsed as an app notification, but here it is shown only when it has a
                    // non-empty message.
                    mesgObj = msgGson.fromJson(mesgJsonObj + "", NotificationModel.class);
                    if (mesgObj != null && mesgObj instanceof NotificationModel) {
                        if(!TextUtils.isEmpty(mesgObj.getMessage())) {

                            Log.d("MyFirebaseMsgService","mesgObj: " + mesgObj);
                            showNotification(mesgObj);
                        }
                    }
                }

            }
        }
    }

    /**
     * Hands each refreshed registration token to the com.moengage token handler, marked as
     * registered by the app, then logs it.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        com.moengage.firebase.internal.TokenHandler.INSTANCE.processToken(this, s, com.moengage.core.MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_APP);


        Log.d("Refreshed token: ", s);
    }




    /**
     * Posts a notification that is never grouped: every call takes a new id from
     * NotificationIdGenerator, so it never replaces an earlier one. Big text is set first so it
     * remains the style when the post image is absent or fails to load; a successful load replaces
     * it with the big picture.
     */
    public void showSimpleNotification(NotificationCompat.Builder mBuilder, String message,
                                        NotificationManager mNotifyMgr, NotificationModel notificationModel) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        mBuilder.setStyle(bigTextStyle);
        if (!TextUtils.isEmpty(notificationModel.getPostImage())) {
            try {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                Bitmap bitMap = Picasso.with(NotificationMessagingService.this)
                        .load(notificationModel.getPostImage()).get();
                bigPictureStyle.bigPicture(bitMap);
                mBuilder.setStyle(bigPictureStyle);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        mBuilder.setContentText(message);
        mNotifyMgr.notify(NotificationIdGenerator.nextId(), mBuilder.build());

    }
    /**
     * Builds and posts a notification for one parsed payload. Title, message and post id may be
     * null when the payload lacks them; only sourceCode is null-checked before its first use.
     */
    void showNotification(NotificationModel notificationModel) {
        Log.d("notificationModel", notificationModel + "");
        String postId = notificationModel.getPostId();
        String sourceCode = notificationModel.getSource();
        String title = notificationModel.getTitle();
        String message = notificationModel.getMessage();
        String isBusinessUser = notificationModel.getUserType();
        String packageName = getPackageName();
        NotificationManager mNotifyMgr =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent resultIntent;
        PendingIntent intent;
        if (sourceCode != null) {

            // A non-numeric source code throws NumberFormatException here, which the JSONException
            // handler in onMessageReceived does not catch. Codes 1 to 10 map to detail screens;
            // any other number opens the splash screen.
            switch (Integer.parseInt(sourceCode)) {
                case 1:
                    //Liked post
                    resultIntent = new Intent(this, DetailedPostActivity.class)
                            .putExtra("post_id", postId)
                            .putExtra("islike", true)
                            .putExtra("from", 101)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The request code comes from the current time cast to int, so each
                    // PendingIntent differs from earlier ones for the same activity instead of
                    // matching and reusing them. FLAG_ONE_SHOT lets it fire only once.
                    intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;
                case 2:
                    //Comment post
                    resultIntent = new Intent(this, DetailedPostActivity.class)
                            .putExtra("post_id", postId)
                            .putExtra("islike", false)
                            .putExtra("from", 101)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;
                case 3:
                    //New Connection
                    resultIntent = new Intent(this, ProfileConnectionsActivity.class)
                            .putExtra("UserId", PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), ""))
                            .putExtra("from", 101)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Opens the signed-in user's connections, with the id read from preferences
                    // (empty by default). Like the default branch it uses request code 0, so these
                    // share one request code.
                    intent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;
                // Reuses postId as the profile's user id and passes the payload's user type
                // through.
                case 4:
                    //New Following
                    resultIntent = new Intent(this, ProfileActivity.class)
                            .putExtra("UserId", "" + postId)
                            .putExtra("from", 101)
                            .putExtra("isBusinessUser", isBusinessUser)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;
                case 5:
                    //Channel Post
                    resultIntent = new Intent(this, AdminNotificationDetailedView.class)
                            .putExtra("post_id", postId)
                            .putExtra("from", 101)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;
                case 6:
                    //Voucher
                    resultIntent = new Intent(this, DealDetailActivity.class)
                            .putExtra("post_id", postId)
                            .putExtra("from", 101)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;
                case 7:
                    //Event
                    resultIntent = new Intent(this, EventDetailActivity.class)
                            .putExtra("post_id", postId)
                            .putExtra("from", 101)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;

                // The help screen receives the id under the key "urlid" rather than "post_id".
                case 8:
                    //Help request
                    resultIntent = new Intent(this, HelpAroundDetailsActivity.class)
                            .putExtra("urlid", postId)
                            .putExtra("from", 101)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;
                case 9:
                    //New Connect link
                    resultIntent = new Intent(this, ConnectorsActivity.class)
                            .putExtra("from", 101)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                            resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;

                // Trending sends from_trending = 999 instead of from = 101 and carries no post id.
                case 10:
                    //Trending
                    resultIntent = new Intent(this, DashBoardActivity.class)
                            .putExtra("from_trending", 999)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent = PendingIntent.getActivity(this,
                            (int) System.currentTimeMillis(), resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;
                default:
                    resultIntent = new Intent(this, SplashScreen.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent = PendingIntent.getActivity(this,  0,
                            resultIntent, PendingIntent.FLAG_ONE_SHOT);
                    break;
            }
        } else {
            // A payload without a source field opens the splash screen with no extras and no
            // flags.
            resultIntent = new Intent(this, SplashScreen.class);
            intent = PendingIntent.getActivity(this,  0,
                    resultIntent, 0);
        }
        NotificationChannel mChannel = null;
        // On Android O and later each notification gets its own channel, named after the package
        // and described by the message. Its id comes from the same counter as notification ids,
        // and since the counter starts at zero in each new process, channel ids restart from 1
        // after a restart.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && mNotifyMgr != null) {
            String CHANNEL_ID = "" + NotificationIdGenerator.nextId();
            CharSequence name = packageName;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(message);
            int notificationTypeToInt = 0;
            // Parsed again here because sourceCode may be null. The catch leaves 0, so such
            // payloads get the sound branch.
            try {
                notificationTypeToInt = Integer.parseInt(sourceCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Likes (code 1) get a silent channel; every other type uses the default notification
            // sound with notification usage attributes.
            if (notificationTypeToInt == 1) {
                mChannel.setSound(null, null);
            } else {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mChannel.setSound(defaultSoundUri, audioAttributes);
            }

            mNotifyMgr.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder mBuilder;
        // mChannel is non-null only on O and later with a manager present; otherwise the
        // channel-less builder is used.
        if (mChannel != null) {
            mBuilder = new NotificationCompat.Builder(this, mChannel.getId());
        }else{
            mBuilder = new NotificationCompat.Builder(this);
        }
        if (android.os.Build.VERSION.SDK_INT
                >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
            mBuilder.setColor(ContextCompat.getColor(this, R.color.app_bg_color));
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        mBuilder.setContentTitle(title);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(4);
        // Same parse as for the channel: null or non-numeric codes become 0. Likes get different
        // defaults and a null sound; on O and later the channel's sound setting takes precedence.
        int notificationTypeToInt = 0;
        try {
            notificationTypeToInt = Integer.parseInt(sourceCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (notificationTypeToInt == 1) {
            mBuilder.setDefaults(20);
            mBuilder.setSound(null);
        }else{
            mBuilder.setDefaults(29);
        }
        // The sender's display picture is loaded synchronously as the large icon. An empty URL or
        // a failed load falls back to the launcher icon.
        try {
            Bitmap bitMap = null;
            if (!TextUtils.isEmpty(notificationModel.getDisplayPic())) {
                bitMap = Picasso.with(NotificationMessagingService.this)
                        .load(notificationModel.getDisplayPic()).get();
                mBuilder.setLargeIcon(bitMap);
            } else {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
            }

        } catch (IOException e) {
            e.printStackTrace();
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
        }
        Log.d("notificationModel", notificationModel.getPostImage() + "---->");
        mBuilder.setContentIntent(intent);
        // Nothing is posted and no broadcast is sent if the notification service is unavailable.
        if (mNotifyMgr != null) {

                // Codes are compared as strings here: "1" likes and "2" comments group by postId.
                // "3" groups by the signed-in user's id (default "0"), so all new-connection
                // notifications share that one id and counter. Any other code, or a missing one,
                // posts a separate simple notification.
                if (!TextUtils.isEmpty(sourceCode)) {
                    if (sourceCode.equalsIgnoreCase("1")) {
                        new NotificationGrouper().notifyLiked(this, postId, mBuilder, message, mNotifyMgr, notificationModel.getPostImage());
                    } else if (sourceCode.equalsIgnoreCase("2")) {
                        new NotificationGrouper().notifyCommented(this, postId, mBuilder, message, mNotifyMgr, notificationModel.getPostImage());
                    } else if (sourceCode.equalsIgnoreCase("3")) {
                        new NotificationGrouper().notifyFollowed(PrefUtils.getString(getResources().getString(R.string.PREF_USER_ID), "0")
                                , mBuilder, message, mNotifyMgr);
                    } else {
                        showSimpleNotification(mBuilder, message,mNotifyMgr,notificationModel);
                    }


            } else {
                showSimpleNotification(mBuilder, message,mNotifyMgr,notificationModel);
            }
            // Sent after every posted notification, whichever path posted it.
            sendBroadcast(new Intent(getString(R.string.reciver_notification)));

        }

    }
    /**
     * Process-wide counter for notification and channel ids. incrementAndGet is atomic, so
     * concurrent callers get distinct values 1, 2, 3 and so on.
     */
    private static class NotificationIdGenerator {
        private static final AtomicInteger counter = new AtomicInteger(0);
        public static int nextId() {
            return counter.incrementAndGet();
        }
    }
}
