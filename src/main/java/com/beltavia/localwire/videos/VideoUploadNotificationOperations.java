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
    private androidx.core.app.i_2.e_2 notification;
    private NotificationConfig notificationConfig;
    String name = "3.6";
    String description = "VideoUploadNotificationOperations";
    private UploadVideoService uploadVideoService;

    VideoUploadNotificationOperations(Context context,
                                      NotificationConfig notificationConfig,
                                      UploadVideoService uploadVideoService) {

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
                String CHANNEL_ID = NumberFormatter.idGenerator.nextId() + "";
                mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(description);
                mChannel.setVibrationPattern(null);
                mChannel.setSound(null, null);
                notificationManager.createNotificationChannel(mChannel);
            }
        }


        if (mChannel != null) {
            notification = new androidx.core.app.i_2.e_2(context, mChannel.getId());
        } else {
            notification = new androidx.core.app.i_2.e_2(context);

        }


        notification.z(null);
        notification.D(null);
        notification.u(true);
        notification.g(true);


        Intent resultIntent = new Intent(context, DummyScreen.class);

        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);


        Intent declineIntent = new Intent(context, NotificationActionReceiver.class);
        declineIntent.putExtra("notification_action", "cancel");
        declineIntent.putExtra("from_compress_video", false);
        PendingIntent cancelpendingIntent = PendingIntent.getBroadcast(context,
                1, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.a(R.drawable.cancel, "Cancel", cancelpendingIntent);

        notification.F(0);
        notification.j(pendingIntent);

    }

    public void cancelNotifications() {
        if (notification != null && notificationConfig != null) {

            notificationManager.cancel(1234);
            notificationManager.cancel(1235);

        }
    }

    public void startForegroundNotification(int key) {
        if (notification != null && notificationConfig != null) {
            notification.l(notificationConfig.getTitle());
            androidx.core.app.i_2.c_2 bigTextStyle = new androidx.core.app.i_2.c_2();
            bigTextStyle.g(notificationConfig.getMessage());
            notification.A(bigTextStyle);
            notification.k(notificationConfig.getMessage());
            notification.y(R.drawable.ic_launcher); // notification icon
            notification.w(key, 0, true);
            notification.t(true);
            uploadVideoService.startForeground(1234, notification.c());
        } else {
            Log.w("createNotification", notification + "-----" + notificationConfig);
        }
    }

    public void showStoppedNotification() {
        if (notification != null && notificationConfig != null) {
            notification.l(notificationConfig.getTitle());
            androidx.core.app.i_2.c_2 bigTextStyle = new androidx.core.app.i_2.c_2();
            bigTextStyle.g(notificationConfig.getError());
            notification.A(bigTextStyle);
            notification.k(notificationConfig.getError());
            notification.y(R.drawable.ic_launcher);
            notification.w(0, 0, false);
            notification.t(false);
            notification.b.clear();

            notificationManager.notify(1234, notification.c());
        }
    }


    public void showErrorNotification(String mError) {
        NumberFormatter.getLogger().log("updateNotificationError Found");

        if (notification != null && notificationConfig != null) {
            notification.l(notificationConfig.getTitle());
            androidx.core.app.i_2.c_2 bigTextStyle = new androidx.core.app.i_2.c_2();
            bigTextStyle.g(mError);
            notification.A(bigTextStyle);
            notification.k(mError);
            notification.y(R.drawable.ic_launcher);
            notification.w(0, 0, false);
            notification.t(false);
            notificationManager.notify(1234, notification.c());

        }

    }

    public void showCompletedNotification() {
        if (notification != null && notificationConfig != null
                && !notificationConfig.isAutoClearOnSuccess()) {

            notification.l(notificationConfig.getTitle());
            androidx.core.app.i_2.c_2 bigTextStyle = new androidx.core.app.i_2.c_2();
            bigTextStyle.g(notificationConfig.getCompleted());
            notification.A(bigTextStyle);
            notification.k(notificationConfig.getCompleted());
            notification.y(R.drawable.ic_launcher);
            notification.w(0, 0, false);
            notification.t(false);
            notification.b.clear();

            notificationManager.notify(1234, notification.c());
            notificationManager.notify(1235, notification.c());


        }
    }

    public void updateProgress(int percemtage, int currentCout, int oldProg) {
        if (notification != null && notificationConfig != null) {

            if (currentCout == 0) {
                currentCout = currentCout + 1;
            }
            int total = ((currentCout - 1) * 100) + (oldProg);


            NumberFormatter.getLogger().log("Video-->percencentage->" + percemtage + "%-->currentCout" + currentCout + "----->prof" + oldProg + "---->total-->(" + total + ")");
            notification.l(notificationConfig.getTitle());
            androidx.core.app.i_2.c_2 bigTextStyle = new androidx.core.app.i_2.c_2();
            bigTextStyle.g(notificationConfig.getMessage());
            notification.A(bigTextStyle);
            notification.k(notificationConfig.getMessage());
            notification.y(R.drawable.ic_launcher);
            notification.w(percemtage, total, false);
            notification.t(true);
            notificationManager.notify(1234, notification.c());

        }
    }
}
