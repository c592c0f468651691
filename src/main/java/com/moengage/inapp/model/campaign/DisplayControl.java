/*
 * Wraps a single Rules object, which it reads from and writes to the rules key. When it is built
 * through fromJson, the rules field is never null. toJson nests Rules.toJson, and toString prints
 * the rules through their own toString.
 */
package com.moengage.inapp.model.campaign;

import com.moengage.core.Logger;

import org.json.JSONObject;

public class DisplayControl {
    public final Rules rules;

    public DisplayControl(Rules rules) {
        this.rules = rules;
    }

    /**
     * A null input and an input without a rules object both produce Rules whose screen name and
     * contexts are null.
     */
    public static DisplayControl fromJson(JSONObject json) {
        if (json == null)
            return new DisplayControl(new Rules(null, null));
        Rules rules = Rules.fromJson(json.optJSONObject("rules"));
        return new DisplayControl(rules);
    }

    public static JSONObject toJson(DisplayControl displayControl) {
        try {

            JSONObject json = new JSONObject();
            json.put("rules", Rules.toJson(displayControl.rules));
            return json;
        } catch (Exception e) {
            Logger.error("DisplayControl toJson() : Exception ", e);
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || DisplayControl.class != obj.getClass())
            return false;

        DisplayControl displayControl = (DisplayControl) obj;

        // rules is compared null-safely, because a DisplayControl built directly through the
        // constructor may hold null.
        return rules != null ? rules.equals(displayControl.rules) : displayControl.rules == null;
    }

    @Override
    public String toString() {
        return "DisplayControl{" +
                "rules=" + rules +
                '}';
    }
}
