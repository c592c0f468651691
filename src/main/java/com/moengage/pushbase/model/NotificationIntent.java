/*
 * Carries the Android Intent tied to a notification in a single public final field that the
 * constructor sets.
 */
package com.moengage.pushbase.model;

import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class NotificationIntent {

	public final Intent intent;

    public NotificationIntent(NotificationPayload notificationPayload, NotificationCompat.Builder notificationBuilder,
                              Intent intent, int notificationId){
        this.intent = intent;
    }
}
