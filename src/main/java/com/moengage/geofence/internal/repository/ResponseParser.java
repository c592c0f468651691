package com.moengage.geofence.internal.repository;

import androidx.annotation.VisibleForTesting;

import com.google.android.gms.location.Geofence;
import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.core.Logger;
import com.moengage.core.Utils;
import com.moengage.core.rest.NetworkResponse;
import com.moengage.geofence.internal.model.GeofenceCampaign;
import com.moengage.geofence.internal.model.GeofenceFetchResponse;
import com.moengage.geofence.internal.model.GeofenceHitResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns raw NetworkResponse objects into fetch and hit results. A response counts as successful
 * only if it is non-null, has status 200 and has a JSON body whose result field is "OK". For a
 * fetch, each fencesInfo entry then goes through parseCampaign, and invalid entries are dropped.
 * Parsing errors are logged and mapped to a failed result instead of being thrown.
 */
public class ResponseParser {

    /**
     * @param inputJsonObject the incoming campaign JSON
     * @return GeofenceCampaign object or null if not a valid campaign
     */
    GeofenceCampaign parseCampaign(JSONObject inputJsonObject) {
        // Ends as null when an entry lacks a required key (transitionType, lat, lng, distance or
        // geoId), has an unknown transition type, or is a dwell fence without ldelay.
        GeofenceCampaign campaignObject;

        try {
            int transitionType = parseTransitionType(
                    inputJsonObject.getString("transitionType"));
            GeoLocation location =
                    new GeoLocation(inputJsonObject.getDouble("lat"),
                            inputJsonObject.getDouble("lng"));
            // distance is read as a double and narrowed to float, which can lose precision.
            float radius =
                    (float) inputJsonObject.getDouble("distance");

            // optLong reads the expiry field as long, so large expiry values are kept whole.
            long expiryDuration = inputJsonObject.optLong("expiry",
                    -1);
            // -1 marks a missing loitering delay, and the dwell check below depends on this
            // sentinel.
            int loiteringDelay = inputJsonObject.optInt("ldelay",
                    -1);

            // Defaults to 0 when responsiveness_time is absent.
            int responsiveness =
                    inputJsonObject.optInt("responsiveness_time", 0);

            String geoId = inputJsonObject.getString("geoId");

            // optString yields an empty string when cid is missing, so the campaign id becomes ""
            // instead of causing an error.
            String campaignId = inputJsonObject.optString("cid");

            // For example, geoId "g1" and cid "c7" give "g1:c7", and a missing cid gives "g1:".
            String requestId = inputJsonObject.getString("geoId")+":"+ inputJsonObject.optString("cid");

            campaignObject = new GeofenceCampaign(transitionType, location, radius, expiryDuration,
                    loiteringDelay, responsiveness, geoId, campaignId,requestId);

            // a dwell fence is useless without a loitering delay
            if (campaignObject.transitionType == Geofence.GEOFENCE_TRANSITION_DWELL
                    && campaignObject.loiteringDelay == -1) {
                campaignObject = null;
            }
        } catch (Exception e) {
            // Any JSONException from a get call, or the IllegalArgumentException from
            // parseTransitionType, ends up here and drops only this entry.
            Logger.error("ResponseParser campaignFromJson() : ",e);
            campaignObject = null;
        }
        return campaignObject;
    }

    /**
     * @param transitionType a String specifying transition type
     * @return int transition type
     */
    private int parseTransitionType(String transitionType) {
        // Matching is exact and case-sensitive, so "Enter" is rejected like any other unknown
        // value.
        switch (transitionType) {
            case "enter":
                return Geofence.GEOFENCE_TRANSITION_ENTER;
            case "exit":
                return Geofence.GEOFENCE_TRANSITION_EXIT;
            case "dwell":
                return Geofence.GEOFENCE_TRANSITION_DWELL;
            default:
                // Thrown so that parseCampaign discards the entry.
                throw new IllegalArgumentException("Not a valid transition type");
        }
    }

    @VisibleForTesting
    boolean isResponseOk(String rawResponse) throws JSONException {
        // An empty body is treated as not OK before any JSON parsing happens.
        if (Utils.isStringEmpty(rawResponse)) {
            return false;
        }

        JSONObject response = new JSONObject(rawResponse);
        // getString throws if result is missing, so the caller gets an exception instead of false.
        // Both parse methods catch it and report a failure.
        if ("OK".equals(response.getString("result"))) {
            return true;
        } else {
            return false;
        }
    }

    GeofenceFetchResponse parseFetchResponse(NetworkResponse response) {

        try {
            if (response == null) {
                return new GeofenceFetchResponse(false);

            }

            // Any status other than 200, other 2xx codes included, counts as a failure.
            if (response.statusCode != 200) {
                return new GeofenceFetchResponse(false);

            }

            if (!isResponseOk(response.body)) {
                return new GeofenceFetchResponse(false);

            }

            // The body is parsed again here after isResponseOk. fencesInfo is required, and if it
            // is absent the resulting exception leads to a failed result.
            JSONObject jsonObject = new JSONObject(response.body);
            JSONArray jsonArray = jsonObject.getJSONArray("fencesInfo");

            if (jsonArray.length() == 0) {
                // Success with no fences still returns a non-null empty list.
                return new GeofenceFetchResponse(true, new ArrayList<GeofenceCampaign>());
            }

            List<GeofenceCampaign> campaignList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject inputJsonObject = jsonArray.getJSONObject(i);
                GeofenceCampaign campaign = parseCampaign(inputJsonObject);
                // Invalid entries are skipped, so a response whose entries are all invalid still
                // succeeds with an empty list.
                if (campaign != null) {
                    campaignList.add(campaign);
                }
            }

            return new GeofenceFetchResponse(true, campaignList);

        } catch (Exception e) {
            Logger.error(
                    "ResponseParser parseFetchResponse() : ",
                    e);
            // Any exception, such as malformed JSON, becomes a failed fetch with a null campaign
            // list.
            return new GeofenceFetchResponse(false);
        }
    }

    GeofenceHitResponse parseHitResponse(NetworkResponse response) {

        try {
            if (response == null) {
                return new GeofenceHitResponse(false);
            }

            if (response.statusCode != 200) {
                return new GeofenceHitResponse(false);
            }
            // Once the status is 200, only the OK check decides the hit result, and no other body
            // field is read.
            return new GeofenceHitResponse(isResponseOk(response.body));

        } catch (Exception e) {
            Logger.error(
                    "ResponseParser parseHitResponse() : ", e);
            return new GeofenceHitResponse(false);
        }
    }
}
