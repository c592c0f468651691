/*
 * Drives one download notification through its stages: an indeterminate start, a determinate
 * progress bar, then a success or failure result. The constructor stores the context and config,
 * then builds a silent channel (API 26 and up) and a single NotificationCompat.Builder. The show
 * methods update that shared builder and repost it. Progress goes under id 4321; success and
 * failure first cancel 4321 and post under 4321 + 1000 = 5321, so the result is a separate
 * notification. If the constructor gets a null argument it returns before setting any field, so
 * each show method returns without posting.
 */
package com.beltavia.localwire.downloadfiles;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.beltavia.localwire.R;
import com.beltavia.localwire.profile.upload.NotificationConfig;
import com.beltavia.localwire.utils.NumberFormatter;

import lombok.Getter;

/**
 * Creates a new background {@link android.app.Notification} for display in the notification bar.
 */
@Getter
public class DownloadNotification {

    /**
     * These fields are set once, in the constructor. The builder is reused by every show method,
     * so any setting a later call does not overwrite carries over.
     */
    private Context context;
    private NotificationManager manager;
    /**
     * Stays null below API 26 or when the system service lookup returns null; initNotification
     * then builds the builder without a channel id.
     */
    private NotificationChannel channel;
    private NotificationCompat.Builder builder;

    private NotificationConfig config;
    /**
     * Name and description of the channel created in initNotification; equals and hashCode also
     * compare them.
     */
    String channelName = "3.6";
    String channelDescription = "VideoUploadNotificationOperations";


    /**
     * A null context or config returns here and leaves every field null.
     */
    DownloadNotification(Context context, NotificationConfig notificationConfig) {
        if (context == null || notificationConfig == null) {
            return;
        }
        this.context = context;
        this.config = notificationConfig;
        initNotification();

    }

    private void initNotification() {
        manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // The channel id is the next value from NumberFormatter.Companion.nextNumber(),
            // converted to a String; the builder below gets the same id through channel.getId().
            channel = new NotificationChannel(NumberFormatter.Companion.nextNumber()+"", channelName,
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription(channelDescription);
            // Clearing vibration and sound keeps this IMPORTANCE_HIGH channel from making noise
            // when updates are posted.
            channel.setVibrationPattern(null);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        // With no channel (pre-O devices, or no manager), the channel-less constructor is used.
        if (channel != null) {
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSound(null);
        builder.setVibrate(null);
        // showProgress reposts id 4321 many times; only-alert-once stops those updates from
        // alerting again after the first.
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
    }


    /**
     * Compares all seven fields through their getters and treats two nulls as equal. The canEqual
     * call makes both sides agree, so a subclass that overrides canEqual is not equal to a plain
     * instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DownloadNotification)) return false;
        final DownloadNotification other = (DownloadNotification) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$context = this.getContext();
        final Object other$context = other.getContext();
        if (this$context == null ? other$context != null : !this$context.equals(other$context)) return false;
        final Object this$notificationManager = this.getManager();
        final Object other$notificationManager = other.getManager();
        if (this$notificationManager == null ? other$notificationManager != null : !this$notificationManager.equals(other$notificationManager))
            return false;
        final Object this$mChannel = this.getChannel();
        final Object other$mChannel = other.getChannel();
        if (this$mChannel == null ? other$mChannel != null : !this$mChannel.equals(other$mChannel)) return false;
        final Object this$notification = this.getBuilder();
        final Object other$notification = other.getBuilder();
        if (this$notification == null ? other$notification != null : !this$notification.equals(other$notification))
            return false;
        final Object this$notificationConfig = this.getConfig();
        final Object other$notificationConfig = other.getConfig();
        if (this$notificationConfig == null ? other$notificationConfig != null : !this$notificationConfig
                .equals(other$notificationConfig)) return false;
        final Object this$name = this.getChannelName();
        final Object other$name = other.getChannelName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$description = this.getChannelDescription();
        final Object other$description = other.getChannelDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DownloadNotification;
    }

    /**
     * Folds the same seven fields as equals, starting from 1 and multiplying by 59 at each step,
     * with 43 used for a null field, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $context = this.getContext();
        result = result * PRIME + ($context == null ? 43 : $context.hashCode());
        final Object $notificationManager = this.getManager();
        result = result * PRIME + ($notificationManager == null ? 43 : $notificationManager.hashCode());
        final Object $mChannel = this.getChannel();
        result = result * PRIME + ($mChannel == null ? 43 : $mChannel.hashCode());
        final Object $notification = this.getBuilder();
        result = result * PRIME + ($notification == null ? 43 : $notification.hashCode());
        final Object $notificationConfig = this.getConfig();
        result = result * PRIME + ($notificationConfig == null ? 43 : $notificationConfig.hashCode());
        final Object $name = this.getChannelName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $description = this.getChannelDescription();
        result = result * PRIME + ($description == null ? 43 : $description.hashCode());
        return result;
    }
    /**
     * Posts the starting state: the title, the message as both collapsed and expanded text, an
     * indeterminate bar and the ongoing flag, so the user can't swipe it away. Logs the builder
     * and config when either is null.
     */
    public void showNotification() {
        if (builder == null || config == null) {
            Log.w("createNotification", builder + "-----" + config);
            return;
        }
        builder.setContentTitle(config.getTitle());
        NotificationCompat.BigTextStyle bigTextStyle =
                new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(config.getMessage());
        builder.setStyle(bigTextStyle);
        builder.setContentText(config.getMessage());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setProgress(100, 0, true);
        builder.setOngoing(true);
        manager.notify(4321, builder.build());
    }

    /**
     * Expects progress on a 0–200 scale, where the download supplies 0–100 and encoding supplies
     * 100–200. For example, a finished download shows 100 of 200, a half-full bar.
     */
    public void showProgress(int progress) {
        if (builder == null || config == null) {
            return;
        }
        builder.setContentTitle(config.getTitle());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(config.getMessage());
        builder.setStyle(bigTextStyle);
        builder.setContentText(config.getMessage());
        builder.setSmallIcon(R.drawable.ic_launcher);
        // download and re-encoding each take half of the bar
        builder.setProgress(100 * 2, progress, false);
        builder.setOngoing(true);
        manager.notify(4321, builder.build());
    }

    /**
     * Cancels progress notification 4321 first. With autoClearOnSuccess set, nothing else is
     * posted. Otherwise the completed text is posted under 5321 with the bar removed (max 0) and
     * the ongoing flag cleared, so the user can dismiss it.
     */
    public void showSuccess() {
        if (this.builder == null || config == null) {
            return;
        }
        // delete the download progress notification

        manager.cancel(4321);

        if (config.isAutoClearOnSuccess()) {
            return;
        }
        builder.setContentTitle(config.getTitle());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(config.getCompleted());
        builder.setStyle(bigTextStyle);
        builder.setContentText(config.getCompleted());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setProgress(0, 0, false);
        builder.setOngoing(false);
        // Empties the shared builder's action list so the result notification carries no action
        // buttons.
        builder.mActions.clear();
        manager.notify(4321 + 1000, builder.build());
    }

    /**
     * Follows the same steps as showSuccess but uses the error text and has no autoClearOnSuccess
     * check. A failure is therefore posted under 5321 whenever the builder exists, and a later
     * showSuccess replaces it.
     */
    public void showFailure() {
        if (this.builder == null || config == null) {
            return;
        }
        manager.cancel(4321);
        builder.setContentTitle(config.getTitle());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(config.getError());
        builder.setStyle(bigTextStyle);

        builder.setContentText(config.getError());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setProgress(
                0,
                0,
                false);
        builder.setOngoing(false
        );
        builder.mActions.clear();
        manager.notify(4321 + 1000, builder.build());
    }


    /**
     * The labels differ from the field names: notificationManager, mChannel and notification stand
     * for manager, channel and builder.
     */
    @Override
    public String toString() {
        return "DownloadNotificationOperations(context=" + this.getContext() + ", notificationManager=" + this
                .getManager() + ", mChannel=" + this.getChannel() + ", notification=" + this.getBuilder()
                + ", notificationConfig=" + this.getConfig() + ", name=" + this.getChannelName() + ", description=" + this
                .getChannelDescription() + ")";
    }

}
