/*
 * Builds and refreshes a silent progress notification for video compression, with a Cancel action.
 * Each constructor stores its inputs and calls initialize, which sets up the channel on Android
 * 8.0 and later, plus a shared builder that the other methods reuse. showNotification posts an
 * indeterminate bar, and updateProgress switches it to a determinate one. All posting and
 * cancelling uses id 1111, so each call replaces or removes the same notification.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.beltavia.localwire.R;
import com.beltavia.localwire.profile.upload.NotificationConfig;
import com.beltavia.localwire.utils.NumberFormatter;
import com.beltavia.localwire.videos.CompressVideoService;
import com.beltavia.localwire.videos.NotificationActionReceiver;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class CompressVideoNotificationOperations {
    private Context context;
    private NotificationManager notificationManager;
    private NotificationChannel mChannel;
    private NotificationCompat.Builder notification;
    private NotificationConfig notificationConfig;
    String name = "3.6";
    String description = "VideoUploadNotificationOperations";
    private CompressVideoService compressVideoService;

    public CompressVideoNotificationOperations(Context context, NotificationConfig notificationConfig) {

        // If either argument is null, initialize is skipped and the builder stays null, so
        // showNotification only logs a warning and the other two methods do nothing.
        if (context == null || notificationConfig == null) {

            return;
        }
        this.context = context;
        this.notificationConfig = notificationConfig;
        initialize();
    }

    /**
     * When a service is given, showNotification hands the notification to its startForeground
     * instead of posting it through the manager.
     */
    public CompressVideoNotificationOperations(Context context, CompressVideoService compressVideoService, NotificationConfig notificationConfig) {

        if (context == null || notificationConfig == null) {

            return;
        }
        this.context = context;
        this.compressVideoService = compressVideoService;
        this.notificationConfig = notificationConfig;
        initialize();
    }

    private void initialize() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notificationManager != null) {
            // The channel id is whatever generateId returns, turned into a string by
            // concatenation; the display name and description come from the two string fields.
            mChannel = new NotificationChannel(NumberFormatter.Companion.generateId() + "", name, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            mChannel.setDescription(description);

            // Sound and vibration are cleared on both the channel and the builder, and
            // setOnlyAlertOnce below stops each repeated notify from alerting again.
            mChannel.setVibrationPattern(null);
            mChannel.setSound(null, null);

            notificationManager.createNotificationChannel(mChannel);
        }
        // Below API 26, or without a manager, mChannel stays null and the builder is created
        // without a channel id.
        if (mChannel != null) {

            notification = new NotificationCompat.Builder(context, mChannel.getId());
        } else {
            notification = new NotificationCompat.Builder(context);
        }
        notification.setSound(null);
        notification.setVibrate(null);
        notification.setOnlyAlertOnce(true);
        notification.setAutoCancel(true);


        Intent cancelIntent = new Intent(context, NotificationActionReceiver.class);
        cancelIntent.putExtra("notification_action", "cancel");
        cancelIntent.putExtra("from_compress_video", true);
        // The extras mark this broadcast as a cancel that comes from compression;
        // FLAG_UPDATE_CURRENT makes an existing intent with request code 1 take these extras.
        PendingIntent intent1 = PendingIntent.getBroadcast(context, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.addAction(R.drawable.cancel, "Cancel", intent1);
        notification.setWhen(0L);
    }


    public void showNotification(int percentage) {


        if (notification == null || notificationConfig == null) {
            Log.w("createNotification", notification + "-----" + notificationConfig);
            return;
        }

        notification.setContentTitle(notificationConfig.getTitle());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(notificationConfig.getMessage());
        notification.setStyle(bigTextStyle);
        notification.setContentText(notificationConfig.getMessage());
        notification.setSmallIcon(R.drawable.ic_launcher);
        // The bar is indeterminate, so the percentage argument only sets an unused maximum and the
        // bar shows as an animation.
        notification.setProgress(percentage, 0, true);
        notification.setOngoing(true);

        if (compressVideoService != null) {
            // Id 1111 is the same one that updateProgress and cancelNotification use.
            compressVideoService.startForeground(1111, notification.build());
        } else if (notificationManager != null) {
            notificationManager.notify(1111, notification.build());
        }
    }

    public void updateProgress(double percentage) {

        if (notification != null && notificationConfig != null) {

            // percentage is a fraction from 0 to 1; for example, 0.425 times 100 gives 42.5, which
            // rounds to 43 of 100.
            notification.setProgress(100, (int) Math.round(percentage * 100), false);
            notification.setOngoing(true);
            notificationManager.notify(1111, notification.build());
        }

    }

    public void cancelNotification() {

        if (notification != null && notificationConfig != null) {

            // Removes whatever is posted under the shared id 1111.
            notificationManager.cancel(1111);
        }
    }


}
