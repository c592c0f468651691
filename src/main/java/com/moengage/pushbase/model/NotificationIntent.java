package com.moengage.pushbase.model;

import android.content.Intent;

import androidx.core.app.i_2;

public class NotificationIntent {

	public final Intent intent;

    /**
     * Only the intent is kept; the payload, builder and id arguments are not stored.
     */
    public NotificationIntent(NotificationPayload notificationPayload, i_2.e_2 notificationBuilder,
                              Intent intent, int notificationId){
        this.intent = intent;
    }
}
