package com.moengage.core.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push SDK's JsonPayload (also named core.utils.JsonPayload by some callers):
 * a JSON object built key by key.
 */
public class JsonPayload {

    private final JSONObject json = new JSONObject();

    public JsonPayload put(String key, String value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JsonPayload putString(String key, String value) throws JSONException {
        return put(key, value);
    }

    public JsonPayload putBoolean(String key, boolean value) throws JSONException {
        json.put(key, value);
        return this;
    }

    public JSONObject build() {
        return json;
    }

    public JSONObject toJson() {
        return json;
    }
}
