/*
 * Drives the single status notification of an upload service through its lifecycle. The
 * constructor creates a channel and one shared builder; startForegroundNotification promotes the
 * service. updateProgress then redraws the bar, and one of the stopped, error or completed methods
 * leaves a final message. Every call rewrites the same builder and posts under id 1234; completion
 * also posts under 1235. If context or config was null at construction, nothing is set up and
 * every method does nothing.
 */
package com.beltavia.localwire.videos;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.DummyScreen;
import com.beltavia.localwire.profile.upload.NotificationConfig;
import com.beltavia.localwire.utils.NumberFormatter;

import lombok.Data;

@Data
public class VideoUploadNotificationOperations {
    private Context context;
    private NotificationManager notificationManager;
    private NotificationChannel mChannel;
    private androidx.core.app.NotificationCompat.Builder notification;
    private NotificationConfig notificationConfig;
    /**
     * Passed as the channel's user-visible name; description below becomes the channel
     * description.
     */
    String name = "3.6";
    String description = "VideoUploadNotificationOperations";
    /**
     * Used only to call startForeground with the built notification.
     */
    private UploadVideoService uploadVideoService;

    VideoUploadNotificationOperations(Context context,
                                      NotificationConfig notificationConfig,
                                      UploadVideoService uploadVideoService) {

        // When either argument is null, all fields stay null; the notification null checks in
        // every method then skip their work.
        if (context != null && notificationConfig != null) {

            this.context = context;
            this.notificationConfig = notificationConfig;
            this.uploadVideoService = uploadVideoService;

            setupNotificationChannel();
        }

    }

    private void setupNotificationChannel() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a channel.
            if (notificationManager != null) {
                // A new id comes from idGenerator at each construction, so each instance registers
                // its own channel instead of reusing a fixed one.
                String CHANNEL_ID = NumberFormatter.idGenerator.nextId() + "";
                mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(description);
                // On Android O and later the channel's settings decide sound and vibration; the
                // builder calls further down cover older versions.
                mChannel.setVibrationPattern(null);
                mChannel.setSound(null, null);
                notificationManager.createNotificationChannel(mChannel);
            }
        }


        // mChannel is null below Android O or when no NotificationManager was returned, so the
        // builder falls back to the constructor without a channel id.
        if (mChannel != null) {
            notification = new androidx.core.app.NotificationCompat.Builder(context, mChannel.getId());
        } else {
            notification = new androidx.core.app.NotificationCompat.Builder(context);

        }


        notification.setSound(null);
        notification.setVibrate(null);
        // Lets repeated progress updates redraw silently instead of alerting on every notify.
        notification.setOnlyAlertOnce(true);
        notification.setAutoCancel(true);


        Intent resultIntent = new Intent(context, DummyScreen.class);

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 here and 1 for the cancel broadcast keep the two PendingIntents distinct
        // under FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        Intent declineIntent = new Intent(context, NotificationActionReceiver.class);
        // These extras tell NotificationActionReceiver that the tap means cancel and that it is
        // not from video compression.
        declineIntent.putExtra("notification_action", "cancel");
        declineIntent.putExtra("from_compress_video", false);
        PendingIntent cancelpendingIntent = PendingIntent.getBroadcast(context,
                1, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This Cancel action stays on the shared builder until the stopped or completed path
        // clears mActions.
        notification.addAction(R.drawable.cancel, "Cancel", cancelpendingIntent);

        notification.setWhen(0);
        notification.setContentIntent(pendingIntent);

    }

    public void cancelNotifications() {
        if (notification != null && notificationConfig != null) {

            // 1234 is the foreground and progress notification; 1235 is only the extra copy posted
            // on completion.
            notificationManager.cancel(1234);
            notificationManager.cancel(1235);

        }
    }

    public void startForegroundNotification(int key) {
        if (notification != null && notificationConfig != null) {
            notification.setContentTitle(notificationConfig.getTitle());
            androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notificationConfig.getMessage());
            notification.setStyle(bigTextStyle);
            notification.setContentText(notificationConfig.getMessage());
            notification.setSmallIcon(R.drawable.ic_launcher); // notification icon
            // Indeterminate bar: key becomes max with progress 0, until updateProgress switches to
            // a determinate bar.
            notification.setProgress(key, 0, true);
            notification.setOngoing(true);
            // Promoting with id 1234 means later notify calls using 1234 replace this foreground
            // notification rather than adding another.
            uploadVideoService.startForeground(1234, notification.build());
        } else {
            Log.w("createNotification", notification + "-----" + notificationConfig);
        }
    }

    public void showStoppedNotification() {
        if (notification != null && notificationConfig != null) {
            notification.setContentTitle(notificationConfig.getTitle());
            androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notificationConfig.getError());
            notification.setStyle(bigTextStyle);
            notification.setContentText(notificationConfig.getError());
            notification.setSmallIcon(R.drawable.ic_launcher);
            notification.setProgress(0, 0, false);
            notification.setOngoing(false);
            // Drops the Cancel button because the upload is no longer running; the builder is
            // shared, so later builds lack it too. The error path below does not clear it.
            notification.mActions.clear();

            notificationManager.notify(1234, notification.build());
        }
    }


    public void showErrorNotification(String mError) {
        NumberFormatter.getLogger().log("updateNotificationError Found");

        if (notification != null && notificationConfig != null) {
            notification.setContentTitle(notificationConfig.getTitle());
            androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(mError);
            notification.setStyle(bigTextStyle);
            notification.setContentText(mError);
            notification.setSmallIcon(R.drawable.ic_launcher);
            notification.setProgress(0, 0, false);
            notification.setOngoing(false);
            notificationManager.notify(1234, notification.build());

        }

    }

    public void showCompletedNotification() {
        // When the config asks to auto-clear on success, nothing is posted here.
        if (notification != null && notificationConfig != null
                && !notificationConfig.isAutoClearOnSuccess()) {

            notification.setContentTitle(notificationConfig.getTitle());
            androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notificationConfig.getCompleted());
            notification.setStyle(bigTextStyle);
            notification.setContentText(notificationConfig.getCompleted());
            notification.setSmallIcon(R.drawable.ic_launcher);
            notification.setProgress(0, 0, false);
            notification.setOngoing(false);
            notification.mActions.clear();

            notificationManager.notify(1234, notification.build());
            // The same content is posted a second time under 1235; cancelNotifications removes
            // both.
            notificationManager.notify(1235, notification.build());


        }
    }

    public void updateProgress(int percemtage, int currentCout, int oldProg) {
        if (notification != null && notificationConfig != null) {

            // A count of 0 is treated as 1, so the first item adds no offset.
            if (currentCout == 0) {
                currentCout = currentCout + 1;
            }
            // Each finished item counts as 100 points plus the current one's progress; e.g.
            // currentCout 3 and oldProg 40 give 2*100+40 = 240.
            int total = ((currentCout - 1) * 100) + (oldProg);


            NumberFormatter.getLogger().log("Video-->percencentage->" + percemtage + "%-->currentCout" + currentCout + "----->prof" + oldProg + "---->total-->(" + total + ")");
            notification.setContentTitle(notificationConfig.getTitle());
            androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notificationConfig.getMessage());
            notification.setStyle(bigTextStyle);
            notification.setContentText(notificationConfig.getMessage());
            notification.setSmallIcon(R.drawable.ic_launcher);
            // NotificationCompat's setProgress takes (max, progress, indeterminate), so percemtage
            // is the max and total the current value.
            notification.setProgress(percemtage, total, false);
            notification.setOngoing(true);
            notificationManager.notify(1234, notification.build());

        }
    }
}
