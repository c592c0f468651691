/*
 * Checks that the app is enabled and that the user has not opted out of data tracking. It then
 * queues a TrackAttributeTask at the front of the task queue, flagged as custom or as a user
 * attribute. When either check fails, the attribute is dropped with only a log line.
 */
package com.moengage.core.internal.attributes;

import android.content.Context;

import com.moengage.core.CoreSettings;
import com.moengage.core.Logger;
import com.moengage.core.SdkConfig;
import com.moengage.core.task.TaskManager;

import org.json.JSONObject;

public class AttributeManager {

    private Context context;

    public AttributeManager(Context context) {
        this.context = context;
    }

    /**
     * The app-enabled flag is checked first, then the opt-out setting; either one failing stops
     * the queueing.
     */
    private boolean shouldTrackUserAttribute() {
        CoreSettings coreSettings = CoreSettings.getInstance(context);
        if (!SdkConfig.getConfig().isAppEnabled) {
            Logger.info("Core_MoEAttributeManager shouldTrackUserAttribute(): Account disabled will not track attribute");
            return false;
        }
        if (coreSettings.isDataTrackingOptedOut()) {
            Logger.info("Core_MoEAttributeManager shouldTrackUserAttribute(): Data tracking opt-ed out cannot track attribute");
            return false;
        }
        return true;
    }

    public void trackCustomAttribute(JSONObject attribute) {
        if (!shouldTrackUserAttribute()) {
            return;
        }
        // A custom flag of true makes the task send the attribute without comparing it against the
        // cache.
        TaskManager.getInstance().addTaskToQueueBeginning(new TrackAttributeTask(context, attribute, true));
    }

    public void trackUserAttribute(JSONObject attribute) {
        if (!shouldTrackUserAttribute()) {
            return;
        }
        TaskManager.getInstance().addTaskToQueueBeginning(new TrackAttributeTask(context, attribute, false));
    }
}
