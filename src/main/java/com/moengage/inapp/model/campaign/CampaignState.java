/*
 * Records how many times a campaign has been shown, when it was last shown and whether it was
 * clicked. fromJson and toJson use the same three keys, show_count, last_show_time and is_clicked,
 * so a state written by toJson reads back to an equal object. toString reuses toJson to print
 * itself.
 */
package com.moengage.inapp.model.campaign;

import com.moengage.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignState {
    public final long showCount;
    public final long lastShowTime;
    public final boolean clicked;

    public CampaignState(long showCount, long lastShowTime, boolean clicked) {
        this.showCount = showCount;
        this.lastShowTime = lastShowTime;
        this.clicked = clicked;
    }

    /**
     * Every key is optional, and a missing one falls back to zero or false. For example,
     * {"show_count":3} gives showCount 3, lastShowTime 0 and clicked false.
     */
    public static CampaignState fromJson(JSONObject json) {
        long showCount = json.optLong("show_count", 0);
        long lastShowTime = json.optLong("last_show_time", 0);
        boolean clicked = json.optBoolean("is_clicked", false);
        return new CampaignState(showCount, lastShowTime, clicked);
    }

    /**
     * On a JSONException the error is logged and null is returned, so callers must be ready to
     * receive null.
     */
    public static JSONObject toJson(CampaignState state) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("show_count", state.showCount)
                    .put("last_show_time", state.lastShowTime)
                    .put("is_clicked", state.clicked);
            return jsonObject;
        } catch (JSONException e) {
            Logger.error("CampaignState toJson() : ", e);
            return null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || CampaignState.class != obj.getClass())
            return false;

        CampaignState campaignState = (CampaignState) obj;

        if (this.showCount != campaignState.showCount) return false;
        if (this.lastShowTime != campaignState.lastShowTime) return false;
        return this.clicked == campaignState.clicked;
    }

    @Override
    public String toString() {
        // Prints the JSON with four-space indentation and falls back to Object's default text when
        // toJson yields null.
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
