/*
 * Built once, on the first getInstance call, from the application context when there is one; later
 * contexts are ignored. Events are dropped while the config disables the app, and failures are
 * only logged.
 */
package com.moe.pushlibrary;

import android.content.Context;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.ActivityLifecycleManager;
import com.moengage.core.Logger;
import com.moengage.core.Properties;
import com.moengage.core.SdkConfig;
import com.moengage.core.inapp.InAppManager;
import com.moengage.core.internal.attributes.AttributeManager;
import com.moengage.core.internal.events.EventStore;

/**
 * Stand-in for the push SDK's legacy MoEHelper: the entry point for tracking events and user
 * attributes.
 */
public class MoEHelper {

    private static MoEHelper instance;

    private final Context context;
    private final AttributeManager attributeManager;

    private MoEHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.attributeManager = new AttributeManager(this.context);
    }

    public static MoEHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MoEHelper.class) {
                if (instance == null) {
                    instance = new MoEHelper(context);
                }
            }
        }
        return instance;
    }

    public static boolean isAppInBackground() {
        return !ActivityLifecycleManager.getInstance().isAppForeground();
    }

    /** Stores the event for the next batch and hands it to the in-app module. */
    public void trackEvent(String eventName, Properties properties) {
        if (!SdkConfig.getConfig().isAppEnabled) {
            return;
        }
        try {
            Event event = new Event(eventName, properties.getPayloadBuilder().build());
            EventStore.getInstance(context).addEvent(event);
            InAppManager.getInstance().trackEvent(context, event);
        } catch (Exception e) {
            Logger.error("Core_MoEHelper trackEvent() : ", e);
        }
    }

    public AttributeManager getUserAttributeHandler() {
        return attributeManager;
    }
}
