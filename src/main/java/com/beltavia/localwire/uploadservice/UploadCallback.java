/*
 * Turns UploadService's status broadcasts back into method calls. register listens for the status
 * action, and onReceive reads the upload id and the status code from each intent and calls the
 * matching abstract method with that intent's extras. Broadcasts sent while unregistered are not
 * replayed, so register before the upload starts and unregister with the same context when done.
 */
package com.beltavia.localwire.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Hears the uploads UploadService runs while registered; each call names the upload it is about.
 */
public abstract class UploadCallback extends BroadcastReceiver {

    public void register(Context context) {
        // The receiver is marked not exported, so only broadcasts from this app reach it;
        // UploadService also addresses its broadcasts to this package.
        ContextCompat.registerReceiver(context, this, new IntentFilter(UploadService.ACTION_STATUS),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String uploadId = intent.getStringExtra(UploadService.EXTRA_UPLOAD_ID);
        // A missing status reads as 0, which matches no branch, so such an intent is dropped
        // without any call.
        int status = intent.getIntExtra(UploadService.EXTRA_STATUS, 0);
        if (status == UploadService.STATUS_PROGRESS) {
            onUploadProgress(uploadId, intent.getIntExtra(UploadService.EXTRA_PROGRESS, 0));
        } else if (status == UploadService.STATUS_COMPLETED) {
            onUploadComplete(uploadId, intent.getIntExtra(UploadService.EXTRA_CODE, 0),
                    intent.getStringExtra(UploadService.EXTRA_RESPONSE));
        } else if (status == UploadService.STATUS_ERROR) {
            // UploadService always puts an Exception in this extra, so the cast holds for its
            // broadcasts; a missing extra arrives as null.
            onUploadError(uploadId, (Exception) intent.getSerializableExtra(UploadService.EXTRA_ERROR));
        }
    }

    public abstract void onUploadProgress(String uploadId, int progress);

    public abstract void onUploadComplete(String uploadId, int serverResponseCode, String serverResponseMessage);

    public abstract void onUploadError(String uploadId, Exception exception);
}
