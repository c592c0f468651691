/*
 * Collects everything one upload needs before UploadService.startUpload reads it through the
 * Lombok getters. Parameters and files keep their insertion order, and that becomes the order of
 * the multipart parts. setNotificationConfig must run before the upload starts, since the service
 * reads the icon, title and message texts from that config.
 */
package com.beltavia.localwire.uploadservice;

import android.content.Context;

import com.beltavia.localwire.profile.upload.NotificationConfig;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

/**
 * A multipart upload to a full address: form fields in the order added (a name may repeat), the
 * files, and the notification shown while it runs. UploadService sends it.
 */
@Getter
public class UploadRequest {

    private final Context context;
    private final String uploadId;
    private final String url;
    @Setter
    private String method;
    private NotificationConfig notificationConfig;
    private final ArrayList<HttpPair> parameters = new ArrayList<>();
    private final ArrayList<UploadFile> filesToUpload = new ArrayList<>();

    public UploadRequest(Context context, String uploadId, String url) {
        // Keeps the application context, so a request can outlive the screen that built it without
        // holding on to that screen.
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.url = url;
    }

    public void addParameter(String name, String value) {
        parameters.add(new HttpPair(name, value));
    }

    public void addFileToUpload(String path, String parameterName, String fileName, String contentType) {
        filesToUpload.add(new UploadFile(path, parameterName, fileName, contentType));
    }

    public void setNotificationConfig(int iconResourceId, String title, String message, String completed,
                                      String error, boolean autoClearOnSuccess) {
        // Each call replaces the whole config with a new one; nothing from an earlier call carries
        // over.
        notificationConfig = new NotificationConfig();
        notificationConfig.setIconResourceID(iconResourceId);
        notificationConfig.setTitle(title);
        notificationConfig.setMessage(message);
        notificationConfig.setCompleted(completed);
        notificationConfig.setError(error);
        notificationConfig.setAutoClearOnSuccess(autoClearOnSuccess);
    }
}
