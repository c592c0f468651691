/*
 * Builds one multipart body from an UploadRequest, posts it through the app's API service, and
 * reports on two channels. One is a notification keyed by the hash of the upload id, and the other
 * is a set of broadcasts carrying that id for UploadCallback. The notification starts ongoing with
 * an indeterminate bar, and the API callback then clears it or swaps in the completed or error
 * text. Progress broadcasts come from each file body as it is written, while the completion and
 * error broadcasts come from the callback.
 */
package com.beltavia.localwire.uploadservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.beltavia.localwire.MyApplication;
import com.beltavia.localwire.api.ApiCallback;
import com.beltavia.localwire.api.FileRequestBody;
import com.beltavia.localwire.profile.upload.NotificationConfig;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends an UploadRequest as one multipart POST through the app's Retrofit client, keeps its
 * notification up to date, and broadcasts progress and the outcome to registered UploadCallbacks.
 */
public class UploadService {

    static final String ACTION_STATUS = "com.beltavia.localwire.uploadservice.STATUS";
    static final String EXTRA_UPLOAD_ID = "upload_id";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_PROGRESS = "progress";
    static final String EXTRA_CODE = "code";
    static final String EXTRA_RESPONSE = "response";
    static final String EXTRA_ERROR = "error";
    static final int STATUS_PROGRESS = 1;
    static final int STATUS_COMPLETED = 2;
    static final int STATUS_ERROR = 3;
    private static final String CHANNEL_ID = "uploads";

    /**
     * The address is checked here, so a bad one throws before anything is sent; the reply arrives
     * later on the main thread.
     */
    public static void startUpload(UploadRequest request) throws MalformedURLException {
        // The URL is built only to validate the address; the object itself is discarded.
        new URL(request.getUrl());
        Context context = request.getContext();
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (HttpPair parameter : request.getParameters()) {
            parts.add(MultipartBody.Part.createFormData(parameter.getKey(), parameter.getValue()));
        }
        for (UploadFile uploadFile : request.getFilesToUpload()) {
            File file = uploadFile.getFile();
            // A file part with no path gets a zero-length body of its content type; otherwise
            // FileRequestBody reads the file, and each progress report it makes becomes a progress
            // broadcast for this upload.
            RequestBody body = file == null
                    ? RequestBody.create(MediaType.parse(uploadFile.getContentType()), new byte[0])
                    : new FileRequestBody(file, progress -> broadcast(context, request, new Intent()
                    .putExtra(EXTRA_STATUS, STATUS_PROGRESS).putExtra(EXTRA_PROGRESS, progress)), true);
            parts.add(MultipartBody.Part.createFormData(uploadFile.getFieldName(), uploadFile.getFileName(), body));
        }
        NotificationConfig config = request.getNotificationConfig();
        // Shown before enqueueing, so the user sees the upload from the start; being ongoing, it
        // cannot be swiped away until the outcome replaces it.
        showNotification(context, request, config.getMessage(), true);
        MyApplication.getApiService().uploadToUrl(request.getUrl(), parts).enqueue(new ApiCallback((result, type, error) -> {
            // ApiCallback reports type 0 for success; any other type takes the error branch.
            if (type == 0) {
                if (config.isAutoClearOnSuccess()) {
                    // Uses the same id as showNotification, so this removes the upload's
                    // notification.
                    getManager(context).cancel(request.getUploadId().hashCode());
                } else {
                    showNotification(context, request, config.getCompleted(), false);
                }
                // The code sent here is always 200, and the server's answer goes along as the
                // response text.
                broadcast(context, request, new Intent().putExtra(EXTRA_STATUS, STATUS_COMPLETED)
                        .putExtra(EXTRA_CODE, 200).putExtra(EXTRA_RESPONSE, result));
            } else {
                showNotification(context, request, config.getError(), false);
                // When the error is not an Exception, an IOException carrying the result text is
                // sent instead, so receivers always get an Exception.
                Exception exception = error instanceof Exception ? (Exception) error : new IOException(result);
                broadcast(context, request, new Intent().putExtra(EXTRA_STATUS, STATUS_ERROR).putExtra(EXTRA_ERROR, exception));
            }
        }, null, false, context, ""));
    }

    private static void broadcast(Context context, UploadRequest request, Intent status) {
        status.setAction(ACTION_STATUS);
        // Naming this package keeps the broadcast inside the app, which matches the receiver's
        // not-exported registration.
        status.setPackage(context.getPackageName());
        status.putExtra(EXTRA_UPLOAD_ID, request.getUploadId());
        context.sendBroadcast(status);
    }

    private static void showNotification(Context context, UploadRequest request, String text, boolean ongoing) {
        NotificationManager manager = getManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every update; creating a channel that already exists leaves that channel as
            // it is, so repeating this is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Uploads", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationConfig config = request.getNotificationConfig();
        // While ongoing, setProgress(0, 0, true) shows an indeterminate bar; the final update
        // passes false, which removes the bar.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(config.getIconResourceID())
                .setContentTitle(config.getTitle())
                .setContentText(text)
                .setOngoing(ongoing)
                .setProgress(0, 0, ongoing);
        // The id is the hash of the upload id, so later calls for the same upload replace this
        // notification instead of adding another.
        manager.notify(request.getUploadId().hashCode(), builder.build());
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
