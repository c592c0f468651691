/*
 * Turns one attribute JSON object into a user-attribute event in the EventStore. Custom
 * attributes, and objects that cannot be converted, are always sent. Other attributes are compared
 * with the cached copy of the same name, and they are sent and re-cached only when they differ or
 * the suppression window has passed. The unique-id attribute is validated first. If it differs
 * from an already saved unique id, a forced logout happens instead of tracking. Storing a
 * unique-id event also flushes queued events.
 */
package com.moengage.core.internal.attributes;

import android.content.Context;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.AttributeCache;
import com.moengage.core.Logger;
import com.moengage.core.MoEDispatcher;
import com.moengage.core.SdkConfig;
import com.moengage.core.UniqueIdValidator;
import com.moengage.core.Utils;
import com.moengage.core.internal.events.EventStore;
import com.moengage.core.model.Attribute;
import com.moengage.core.task.BaseTask;
import com.moengage.core.task.TaskResult;

import org.json.JSONObject;

/**
 * Handles tracking user attributes
 *
 */
public class TrackAttributeTask extends BaseTask {

    /**
     * When true, execute skips the cache comparison and unique-id handling.
     */
    private boolean isCustomAttribute;
    private JSONObject attributeObject;

    TrackAttributeTask(Context context, JSONObject attributeObject, boolean isCustomAttribute) {
        super(context);
        this.attributeObject = attributeObject;
        this.isCustomAttribute = isCustomAttribute;
    }

    private void cacheAttribute(Attribute attribute) {
        Logger.verbose("Core_TrackAttributeTask cacheAttribute(): Will cache attribute: " + attribute.toString());
        if (attribute == null) {
            Logger.verbose("Core_TrackAttributeTask cacheAttribute() : Attribute object is null cannot cache it.");
            return;
        }
        // The unique-id attribute goes through its own save call; every other name uses the
        // general attribute cache.
        if (attribute.getName().equals("USER_ATTRIBUTE_UNIQUE_ID")) {
            Logger.verbose("Core_TrackAttributeTask cacheAttribute(): Attribute to cache is USER_ATTRIBUTE_UNIQUE_ID will copy it to shared preference as well");
            AttributeCache.getInstance(context).saveUniqueIdAttribute(attribute);
        } else {
            AttributeCache.getInstance(context).saveAttribute(attribute);
        }
    }

    private boolean isAttributeChanged(Attribute attribute, Attribute savedAttribute, long timeWindow) {
        boolean shouldTrackAttribute = true;

        // With no cached entry, the attribute counts as changed, so the first value seen for a
        // name is sent.
        if (savedAttribute == null || attribute == null) {
            return true;
        }

        // name mismatch, track the attribute
        if (!attribute.getName().equals(savedAttribute.getName())) {
            return true;
        }
        // value mismatch, track the attribute
        if (!attribute.getValue().equals(savedAttribute.getValue())) {
            return true;
        }
        // data type mismatch, track the attribute
        if (!attribute.getDataType().equals(savedAttribute.getDataType())) {
            return true;
        }

        // attribute value with specified configured time suppression not tracking it
        if (savedAttribute.getLastTrackedTime() + timeWindow >= attribute.getLastTrackedTime()) {
            // The attribute is suppressed while the new time is still inside the window after the
            // saved time: saved 1000 with window 500 suppresses a time of 1400 (1500 >= 1400) but
            // sends a time of 1600.
            shouldTrackAttribute = false;
        }

        return shouldTrackAttribute;
    }

    private void syncIfRequired(Event event) {
        // A match flushes queued events at once, so an event that sets the unique id is not left
        // waiting for a later sync.
        if (event.details.contains("USER_ATTRIBUTE_UNIQUE_ID")) {
            Logger.verbose("Core_TrackAttributeTasksyncIfRequired() Unique Id set, So will try to send data");
            MoEDispatcher.getInstance(context).flushEvents();
        }
    }

    private void trackUserAttributeIfRequired(Attribute attribute, Attribute savedAttribute) {

        // The event is stored before the attribute is cached, and the cache then holds the last
        // value sent, which the next comparison uses.
        if (isAttributeChanged(attribute, savedAttribute, SdkConfig.getConfig().userAttributeCachingTime)) {

            //track attribute
            sendAttributeEvent(attributeObject);

            //cache attribute in shared preference
            cacheAttribute(attribute);
        } else {
            Logger.verbose("Core_TrackAttributeTask trackUserAttributeIfRequired() : Attribute Already tracked. Will not be sent to server.");
        }
    }

    private void sendAttributeEvent(JSONObject attributeObject) {
        Event event = new Event("EVENT_ACTION_USER_ATTRIBUTE", attributeObject);
        EventStore.getInstance(context).addEvent(event);
        syncIfRequired(event);
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.verbose("Core_TrackAttributeTask executing Task : ");
            // Custom attributes skip conversion and deduplication, so the same value is sent on
            // every call.
            if (isCustomAttribute) {
                Logger.verbose("Core_TrackAttributeTask execute() : No need to cache custom attributes, will track attribute.");
                //track attribute
                sendAttributeEvent(attributeObject);
                result.setSuccess(true);
                return result;
            }

            Attribute attribute = Utils.jsonToAttribute(attributeObject);
            // If the attribute cannot be parsed, nothing can be compared, so the raw JSON is sent
            // rather than dropped.
            if (attribute == null) {
                Logger.verbose("Core_TrackAttributeTask execute() : Conversion from Json to object failed cannot decide whether to track attribute or not, will track attribute.");
                //unable to create attribute object track the attribute
                //track attribute
                sendAttributeEvent(attributeObject);
                result.setSuccess(true);
                return result;
            }
            Logger.verbose("Core_TrackAttributeTask execute() : Will try to send attribute to server. Attribute: " + attribute.toString());
            Attribute savedAttribute = AttributeCache.getInstance(context).getAttribute(attribute.getName());
            // An invalid unique id is neither sent nor cached, but the task still reports success.
            if (attribute.getName().equals("USER_ATTRIBUTE_UNIQUE_ID")) {
                if (new UniqueIdValidator().isValid(SdkConfig.getConfig().uniqueIdValidationConfig, attribute.getValue())) {
                    String moeId = Utils.getSavedUniqueId(context);
                    // If the saved id is "a" and the new one is "b", a forced logout runs and the
                    // attribute is not tracked. If no id is saved yet, it goes through the normal
                    // change check.
                    if (moeId != null && !attribute.getValue().equals(moeId)) {
                        Logger.verbose("Core_TrackAttributeTask execute(): User Attribute Unique Id has changed will trigger force logout.");
                        MoEDispatcher.getInstance(context).handleLogout(true);
                        return buildResult(attributeObject, false);
                    }

                    trackUserAttributeIfRequired(attribute, savedAttribute);
                } else {
                    Logger.warn("Core_TrackAttributeTask execute() : Not a valid unique id. tracked value: " + attribute.getValue());
                }
                result.setSuccess(true);
                return result;
            }

            // The data type is recomputed from the value here, so the type comparison uses this
            // derived type and not whatever came from the JSON conversion.
            attribute.setDataType(Utils.getDataType(attribute.getValue()));
            if (savedAttribute != null) {
                Logger.verbose("Core_TrackAttributeTask execute(): Saved user attribute: " + savedAttribute.toString());
            }
            trackUserAttributeIfRequired(attribute, savedAttribute);


            Logger.verbose("Core_TrackAttributeTask execute() : completed execution");
        } catch (Exception e) {
            Logger.error("Core_TrackAttributeTask execute() : Exception ", e);
        }
        // Exceptions caught above are only logged, and the task still reports success.
        result.setSuccess(true);
        return result;
    }

    @Override
    public boolean isUniqueTask() {
        return false;
    }

    @Override
    public String getTag() {
        return "TRACK_ATTRIBUTE";
    }

}
