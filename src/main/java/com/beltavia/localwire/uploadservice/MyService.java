/*
 * Foreground service that, while running, rebuilds and reposts a notification each second, with an
 * indeterminate progress bar and a running count as its text. onStartCommand decides from the
 * intent whether to start this loop or stop the service. The runnable re-posts itself, so the loop
 * lasts until its callbacks are removed. Each pass calls buildNotification, which raises the count
 * and, from Android O, registers a high-importance silent channel for it, then passes the result
 * to startForeground.
 */
package com.beltavia.localwire.uploadservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.beltavia.localwire.R;
import com.beltavia.localwire.activity.DummyScreen;

import java.util.concurrent.atomic.AtomicInteger;

public class MyService extends Service {

    /**
     * Static, so channel ids keep rising across service instances for the life of the process,
     * starting at 1.
     */
    private static class NotificationIdGenerator {
        private static final AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            return counter.incrementAndGet();
        }
    }

    private Handler handler;
    private Runnable updateRunnable;

    /**
     * Per instance, so it starts over when the service is recreated; its value becomes the text,
     * showing 1, 2, 3 on successive passes.
     */
    int notificationCount = 0;

    private NotificationCompat.Builder buildNotification() {

        notificationCount++;

        String verNumber = "" + notificationCount;
        Intent intent = new Intent(this, DummyScreen.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = null;
        String CHANNEL_ID = "";

        // A new channel with a fresh id is created on every call
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                CHANNEL_ID = "" + NotificationIdGenerator.next();
                CharSequence name = "3.6";
                String description = "Dddddd";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                notificationChannel.setDescription(description);
                notificationChannel.setVibrationPattern(null);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = null;

        // Below Android O, or without a NotificationManager, no channel exists and the builder is
        // made without one.
        if (notificationChannel != null) {
            builder = new NotificationCompat.Builder(this, notificationChannel.getId());
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        builder.setContentTitle("ssss");
        // Max 100, progress 0, indeterminate true: an animated bar with no value.
        builder.setProgress(100, 0, true);
        builder.setContentText(verNumber);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 128, 128, false));
        builder.setContentIntent(pIntent);
        builder.setOngoing(true);

        builder.build();

        return builder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is the system restarting the sticky service, which resumes the loop, as
        // does any action containing "start", such as "restart"; every other action, or none,
        // stops it.
        if (intent == null || (intent.getAction() != null && intent.getAction().contains("start"))) {

            // A loop already running is stopped first, so only one refreshes and stop ends it.
            if (handler != null) handler.removeCallbacks(updateRunnable);
            // Handler() without a Looper uses the calling thread's looper, here the main thread,
            // so every pass runs there.
            handler = new Handler();

            // Refreshes the foreground notification every second
            updateRunnable = new Runnable() {
                @Override
                public void run() {
                    NotificationCompat.Builder notificationBuilder = buildNotification();
                    // The fixed id 101 makes each pass replace the same notification rather than
                    // add another.
                    startForeground(101, notificationBuilder.build());
                    // The delay counts from the end of this pass, so each period is one second
                    // plus the time buildNotification takes.
                    handler.postDelayed(this, 1000);
                }
            };
            handler.post(updateRunnable);
        } else {
            if (handler != null) handler.removeCallbacks(updateRunnable);
            stopForeground(true);
            stopSelf();

        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
}
