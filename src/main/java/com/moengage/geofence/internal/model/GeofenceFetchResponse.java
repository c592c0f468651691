/*
 * Outcome of a fence fetch: a success flag plus the parsed campaigns.
 */
package com.moengage.geofence.internal.model;

import java.util.List;

public class GeofenceFetchResponse {
    public boolean isSuccess;
    public List<GeofenceCampaign> campaignList;

    public GeofenceFetchResponse(boolean isSuccess) {
        // Failed results carry a null list. Both success paths in ResponseParser pass a non-null
        // list, which may be empty.
        this(isSuccess, null);
    }

    public GeofenceFetchResponse(boolean isSuccess, List<GeofenceCampaign> campaignList) {
        this.isSuccess = isSuccess;
        this.campaignList = campaignList;
    }

    @Override
    public String toString() {
        return "GeofenceFetchResponse{" +
                "isSuccess=" + isSuccess +
                ", campaignList=" + campaignList +
                '}';
    }
}
