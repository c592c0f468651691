package com.moe.pushlibrary.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push SDK's legacy Event model: a tracked event; details is the JSON text that
 * is stored and sent ({"event_name", "attributes", "time"}).
 */
public class Event {

    public final String eventName;
    public final long time;
    public final String details;

    public Event(String eventName, JSONObject attributes) {
        this.eventName = eventName;
        this.time = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("event_name", eventName);
            json.put("attributes", attributes != null ? attributes : new JSONObject());
            json.put("time", time);
        } catch (JSONException ignored) {
            // keys are non-null, put cannot fail
        }
        this.details = json.toString();
    }
}
