package com.moengage.core.model;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's DataPoint: one stored row (an event, or a batch of events waiting
 * to be sent) with its row id.
 */
public class DataPoint {

    public final long id;
    public final JSONObject payload;

    public DataPoint(long id, JSONObject payload) {
        this.id = id;
        this.payload = payload;
    }
}
