/*
 * Holds a campaign's capping values: a count, a delay and a flag for ignoring the global delay.
 * fromJson and toJson share the keys ignore_global_delay, count and delay, so a capping written by
 * toJson reads back to an equal object. toString prints that JSON with indentation.
 */
package com.moengage.inapp.model.campaign;

import com.moengage.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyCapping {

    public final boolean ignoreGlobalDelay;
    public final long count;
    public final long delay;

    public FrequencyCapping(boolean ignoreGlobalDelay, long count, long delay) {
        this.ignoreGlobalDelay = ignoreGlobalDelay;
        this.count = count;
        this.delay = delay;
    }

    /**
     * All three keys are required. A missing or mistyped value throws JSONException, and
     * DeliveryControl.fromJson passes that exception on to its own caller.
     */
    public static FrequencyCapping fromJson(JSONObject obj) throws JSONException {
        boolean ignoreGlobalDelay = obj.getBoolean("ignore_global_delay");
        long count = obj.getLong("count");
        long delay = obj.getLong("delay");
        return new FrequencyCapping(ignoreGlobalDelay, count, delay);
    }

    /**
     * Any exception, including the one raised for a null freqCap, is logged and answered with
     * null.
     */
    public static JSONObject toJson(FrequencyCapping freqCap) {
        try {
            JSONObject json = new JSONObject();
            json.put("ignore_global_delay", freqCap.ignoreGlobalDelay)
                    .put("count", freqCap.count)
                    .put("delay", freqCap.delay);
            return json;
        } catch (Exception e) {
            Logger.error("FrequencyCapping toJson() : ", e);
            return null;
        }
    }

    /**
     * All three fields take part in the comparison, so two cappings that differ only in delay, say
     * 60 against 0, are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || FrequencyCapping.class != obj.getClass())
            return false;

        FrequencyCapping freqCap = (FrequencyCapping) obj;
        if (this.ignoreGlobalDelay != freqCap.ignoreGlobalDelay) return false;
        if (this.count != freqCap.count) return false;

        return this.delay == freqCap.delay;
    }


    @Override
    public String toString() {
        try {
            JSONObject obj = toJson(this);
            if (obj != null) {
                return obj.toString(4);
            }
        } catch (JSONException ignore) {
        }
        return super.toString();
    }
}
