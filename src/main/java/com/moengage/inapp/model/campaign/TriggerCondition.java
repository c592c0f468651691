/*
 * Pairs an action name with optional JSON attributes. Trigger.fromJson validates action_name
 * before calling fromJson here, and toJson writes both keys back out.
 */
package com.moengage.inapp.model.campaign;

import com.moengage.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerCondition {
    public final String actionName;
    public final JSONObject attributes;

    public TriggerCondition(String actionName, JSONObject attributes) {
        this.actionName = actionName;
        this.attributes = attributes;
    }

    /**
     * action_name is required, and a missing one throws JSONException. attributes is optional and
     * becomes null when it is missing or is not an object.
     */
    public static TriggerCondition fromJson(JSONObject json) throws JSONException {
        String name = json.getString("action_name");
        JSONObject attributes = json.optJSONObject("attributes");
        return new TriggerCondition(name, attributes);
    }

    /**
     * attributes is always written, with an empty object replacing null. So a condition read from
     * {"action_name":"x"} round-trips to one whose attributes is an empty object rather than null.
     */
    public static JSONObject toJson(TriggerCondition condition) {
        try {
            JSONObject json = new JSONObject();
            json.put("action_name", condition.actionName);
            if (condition.attributes != null)
                json.put("attributes", condition.attributes);
            else
                json.put("attributes", new JSONObject());
            return json;
        } catch (Exception e) {
            Logger.error("TriggerCondition toJson() : Exception ", e);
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
