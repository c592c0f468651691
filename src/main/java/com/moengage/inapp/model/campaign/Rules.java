/*
 * Holds an optional screen name and an optional set of context strings. fromJson treats both
 * values as optional. toJson writes only non-empty values, so an absent value and an empty one
 * share the same JSON form.
 */
package com.moengage.inapp.model.campaign;

import com.moengage.core.Logger;
import com.moengage.core.Utils;
import com.moengage.core.utils.JsonUtils;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rules {
    public final String screenName;
    public final Set<String> contexts;

    public Rules(String screenName, Set<String> contexts) {
        this.screenName = screenName;
        this.contexts = contexts;
    }

    /**
     * A null object gives Rules with both fields null. screen_name falls back to null when the key
     * is missing, and the contexts array is converted by JsonUtils.jsonArrayToStringSet.
     */
    public static Rules fromJson(JSONObject json) {
        if (json == null)
            return new Rules(null, null);
        final String screenName = json.optString("screen_name", null);
        final Set<String> contexts = JsonUtils.jsonArrayToStringSet(json.optJSONArray("contexts"));
        return new Rules(screenName, contexts);
    }

    /**
     * Keys are written only for non-empty values. Rules("home", {"a"}) yields
     * {"screen_name":"home","contexts":["a"]}, while Rules(null, an empty set) and Rules(null,
     * null) both yield {}. The order of the array follows the set's iteration order.
     */
    public static JSONObject toJson(Rules rule) {
        try {
            JSONObject json = new JSONObject();

            if (!Utils.isEmptyString(rule.screenName))
                json.put("screen_name", rule.screenName);

            if (rule.contexts != null && rule.contexts.size() > 0) {
                JSONArray contextArray = new JSONArray();
                for (String context : rule.contexts) {
                    contextArray.put(context);
                }
                json.put("contexts", contextArray);
            }
            return json;
        } catch (Exception e) {
            Logger.error("Rules toJson() : ", e);
            return null;
        }
    }

    /**
     * Unlike toJson, this comparison tells a null contexts set apart from an empty one, so two
     * Rules that serialize to the same JSON can still be unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || Rules.class != obj.getClass())
            return false;

        Rules rules = (Rules) obj;
        if (this.screenName != null ? !screenName.equals(rules.screenName) : rules.screenName != null)
            return false;

        return this.contexts != null ? this.contexts.equals(rules.contexts) : rules.contexts == null;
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
