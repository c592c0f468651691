/*
 * Wraps the primary TriggerCondition of a campaign trigger. fromJson first checks that
 * primary_condition carries a non-empty action_name and only then delegates to
 * TriggerCondition.fromJson. toJson nests TriggerCondition.toJson under the same key, and toString
 * prints the result with indentation.
 */
package com.moengage.inapp.model.campaign;

import com.moengage.core.Logger;
import com.moengage.core.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Trigger {

    public final TriggerCondition primaryCondition;

    public Trigger(TriggerCondition primaryCondition) {
        this.primaryCondition = primaryCondition;
    }

    /**
     * Returns null if the json, the primary_condition or its action_name is missing.
     *
     * @param json from which the Trigger.class is formed
     * @return Trigger
     * @throws JSONException for JSONException
     */
    public static Trigger fromJson(JSONObject json) throws JSONException {
        // An action_name that Utils.isEmptyString reports as empty also gives null. A
        // primary_condition that is present but is not a JSON object throws JSONException instead
        // of returning null.
        if (json == null) return null;
        if (json.has("primary_condition") && json.getJSONObject("primary_condition").has("action_name")
                && !Utils.isEmptyString(json.getJSONObject("primary_condition").getString("action_name")))
            return new Trigger(TriggerCondition.fromJson(json.getJSONObject("primary_condition")));
        else
            return null;
    }

    /**
     * A null trigger gives null without any logging, while other failures are logged and also give
     * null.
     */
    public static JSONObject toJson(Trigger trigger) {
        if (trigger == null) return null;
        try {
            JSONObject json = new JSONObject();
            json.put("primary_condition", TriggerCondition.toJson(trigger.primaryCondition));
            return json;
        } catch (Exception e) {
            Logger.error("Trigger toJson() : Exception ", e);
            return null;
        }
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
