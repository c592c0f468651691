package com.moengage.core;

import com.moengage.core.json.JsonPayload;

import org.json.JSONException;

/**
 * Stand-in for the push SDK's Properties: the attributes of one tracked event.
 */
public class Properties {

    private final JsonPayload payloadBuilder = new JsonPayload();

    public Properties addAttribute(String name, String value) {
        try {
            payloadBuilder.put(name, value);
        } catch (JSONException e) {
            Logger.error("Core_Properties addAttribute() : ", e);
        }
        return this;
    }

    /** Marks the event as not made by the user, so it does not extend the user's session. */
    public Properties setNonInteractive() {
        try {
            payloadBuilder.putBoolean("NON_INTERACTIVE", true);
        } catch (JSONException e) {
            Logger.error("Core_Properties setNonInteractive() : ", e);
        }
        return this;
    }

    public JsonPayload getPayloadBuilder() {
        return payloadBuilder;
    }
}
