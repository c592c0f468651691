package com.moengage.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.internal.dao.EventDao;
import com.moengage.core.internal.events.EventStore;
import com.moengage.core.model.Attribute;
import com.moengage.core.model.DataPoint;
import com.moengage.core.model.OptOutStatus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's AttributeCache: the SDK's local cache of tracked user attributes
 * (preference file "pref_moe_attributes", one JSON {value, type, time} per name), the saved remote
 * config, and access to the events and batches in the SDK's database.
 */
public class AttributeCache {

    private static AttributeCache instance;

    private final Context context;
    private final SharedPreferences attributes;
    private final SharedPreferences settings;

    private AttributeCache(Context context) {
        this.context = context;
        this.attributes = context.getSharedPreferences("pref_moe_attributes", Context.MODE_PRIVATE);
        this.settings = context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE);
    }

    public static AttributeCache getInstance(Context context) {
        if (instance == null) {
            synchronized (AttributeCache.class) {
                if (instance == null) {
                    instance = new AttributeCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void addEvent(Event event) {
        EventStore.getInstance(context).addEvent(event);
    }

    /** Forgets the user: the cached attributes and the saved unique id (on logout). */
    public void clearData() {
        attributes.edit().clear().apply();
        settings.edit().remove("user_attribute_unique_id").apply();
    }

    public OptOutStatus getOptOutStatus() {
        CoreSettings coreSettings = CoreSettings.getInstance(context);
        return new OptOutStatus(coreSettings.isPushNotificationOptedOut(), coreSettings.isDataTrackingOptedOut());
    }

    public ArrayList<DataPoint> getDataPoints(int limit) {
        return EventDao.getInstance(context).getBatches(limit);
    }

    public void removeDataPoint(DataPoint dataPoint) {
        EventDao.getInstance(context).deleteBatch(dataPoint);
    }

    public void saveAttribute(Attribute attribute) {
        try {
            JSONObject json = new JSONObject();
            json.put("value", attribute.getValue());
            json.put("type", attribute.getDataType());
            json.put("time", attribute.getLastTrackedTime());
            attributes.edit().putString(attribute.getName(), json.toString()).apply();
        } catch (Exception e) {
            Logger.error("Core_AttributeCache saveAttribute() : ", e);
        }
    }

    public void saveUniqueIdAttribute(Attribute attribute) {
        saveAttribute(attribute);
        settings.edit().putString("user_attribute_unique_id", String.valueOf(attribute.getValue())).apply();
    }

    public String getSavedUniqueId() {
        return settings.getString("user_attribute_unique_id", null);
    }

    public Attribute getAttribute(String name) {
        String saved = attributes.getString(name, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            return new Attribute(name, json.get("value"), json.getLong("time"), json.optString("type", null));
        } catch (Exception e) {
            Logger.error("Core_AttributeCache getAttribute() : ", e);
            return null;
        }
    }

    public void saveRemoteConfig(String config) {
        settings.edit().putString("remote_configuration", config).apply();
    }
}
