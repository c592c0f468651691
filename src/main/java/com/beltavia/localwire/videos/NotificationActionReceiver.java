/*
 * Handles the cancel button on video notifications. The "notification_action" extra must equal
 * "cancel", ignoring case, and "from_compress_video" picks the target. For a compression it sends
 * the stop action to CompressVideoService. Otherwise, when online, it asks VideoUploadManager to
 * delete the video, and in the callback it shows a toast, clears the app's notifications and stops
 * UploadVideoService. Any other action is ignored.
 */
package com.beltavia.localwire.videos;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.beltavia.localwire.networkchangereceiver.NetworkChangeReceiver;
import com.beltavia.localwire.utils.Logger;

public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("notification_action");
        boolean fromCompress = intent.getBooleanExtra("from_compress_video", false);
        Logger.log("NotificationActionReceiver", action+"---"+fromCompress);
        if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("cancel")) {
            if(!fromCompress){
                deleteVideos(context);
            }else{
                stopCompression(context);
            }

        }
    }

    private void deleteVideos(Context context) {
        if (NetworkChangeReceiver.isOnline(context)) {
            // The callback ignores result and isSuccess, so the success toast appears whenever it
            // runs.
            VideoUploadManager.getInstance().deleteVideo(context, (result, isSuccess) -> {
                Toast.makeText(context, "Successfully deleted", Toast.LENGTH_SHORT).show();
                cancelNotifications(context);
            }, false);
        } else {
            // When offline, nothing is deleted and no notification is cleared.
            Toast.makeText(context, "Check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopCompression(Context context) {
        Intent upload_service = new Intent(context, CompressVideoService.class);
        upload_service.setAction("com.beltavia.localwire.compressservice.action.stop");
        // Delivered through startService so the running instance's onStartCommand receives the
        // stop action and cancels its encoders.
        context.startService(upload_service);
    }

    private void cancelNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, not only the one that was
            // tapped.
            notificationManager.cancelAll();
        }
        Intent service = new Intent(context, UploadVideoService.class);
        context.stopService(service);
    }


}
