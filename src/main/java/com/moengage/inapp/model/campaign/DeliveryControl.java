/*
 * Groups a campaign's priority, persistence flag and FrequencyCapping values. fromJson reads them
 * strictly and hands the fc_meta object to FrequencyCapping.fromJson. toJson nests
 * FrequencyCapping.toJson under the same key, so the two methods mirror each other. toString
 * prints the toJson output with indentation.
 */
package com.moengage.inapp.model.campaign;

import com.moengage.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryControl {
    public final long priority;
    public final FrequencyCapping frequencyCapping;
    public final boolean persistent;

    public DeliveryControl(long priority, FrequencyCapping frequencyCapping, boolean persistent) {
        this.priority = priority;
        this.frequencyCapping = frequencyCapping;
        this.persistent = persistent;
    }

    /**
     * priority, fc_meta and persistent are all required, and so are the keys inside fc_meta. Any
     * missing or mistyped value throws JSONException to the caller instead of falling back to a
     * default.
     */
    public static DeliveryControl fromJson(JSONObject obj) throws JSONException {
        long priority = obj.getLong("priority");
        FrequencyCapping frequencyCapping = FrequencyCapping.fromJson(obj.getJSONObject("fc_meta"));
        boolean persistent = obj.getBoolean("persistent");

        return new DeliveryControl(priority, frequencyCapping, persistent);
    }

    /**
     * Any exception is logged and turned into null. If the nested FrequencyCapping.toJson returns
     * null, which it does for a null frequencyCapping, org.json's put with a null value leaves
     * fc_meta out of the result.
     */
    public static JSONObject toJson(DeliveryControl deliveryControl) {
        try {
            JSONObject json = new JSONObject();
            json.put("priority", deliveryControl.priority)
                    .put("fc_meta", FrequencyCapping.toJson(deliveryControl.frequencyCapping))
                    .put("persistent", deliveryControl.persistent);
            return json;
        } catch (Exception e) {
            Logger.error("DeliveryControl toJson() : ", e);
        }
        return null;
    }

    /**
     * frequencyCapping is the only field compared null-safely, so two controls that both hold a
     * null cap are equal when their priority and persistent values match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || DeliveryControl.class != obj.getClass())
            return false;

        DeliveryControl deliveryControl = (DeliveryControl) obj;
        if (this.priority != deliveryControl.priority) return false;
        if (this.persistent != deliveryControl.persistent) return false;

        return this.frequencyCapping != null ?
                this.frequencyCapping.equals(deliveryControl.frequencyCapping) : deliveryControl.frequencyCapping == null;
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
