/*
 * Thin adapter over CoreSettings for the values the geofence code persists: last sync time, last
 * location, push id and the campaign request ids. The request ids are stored as one
 * semicolon-separated string. It also builds the base SdkRequest from the context.
 */
package com.moengage.geofence.internal.repository;

import android.content.Context;

import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.core.CoreSettings;
import com.moengage.core.RequestUtils;
import com.moengage.core.Utils;
import com.moengage.core.model.SdkRequest;
import com.moengage.geofence.internal.model.GeofenceCampaign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class GeofenceStorage  {

    private Context context;

    public GeofenceStorage(Context context) {
        this.context = context;
    }

    SdkRequest createBaseRequest() throws JSONException {

        return RequestUtils.createRequestData(context);
    }

    long getLastSyncTime() {
        return CoreSettings.getInstance(context).getLastSyncTime();
    }

    String getPushId() {
        return CoreSettings.getInstance(context).getPushId();
    }

    /**
     * Turns the stored string back into a list, and an empty value gives an empty list.
     */
    List<String> getRequestIds() {
        String ids=CoreSettings.getInstance(context).getRequestIds();
        List<String> requestIdsList;
        if(Utils.isStringEmpty(ids)){
            requestIdsList=new ArrayList<>();
        }
        else if(ids.contains(";")){
            // String.split drops trailing empty strings, so "g1:c1;g2:c2;" yields ["g1:c1",
            // "g2:c2"]. The list from Arrays.asList is fixed-size, so callers cannot add to it or
            // remove from it.
            requestIdsList = Arrays.asList(ids.split(";"));
        }
        else {
            // A value with no separator is treated as a single id.
            requestIdsList=new ArrayList<>();
            requestIdsList.add(ids);

        }

       return requestIdsList;
    }

    GeoLocation getLastLocation() {
        return CoreSettings.getInstance(context).getLastLocation();
    }

    void setLastSyncTime(long time) {
        CoreSettings.getInstance(context).setLastSyncTime(time);
    }

    void setLastLocation(GeoLocation location) {
        CoreSettings.getInstance(context).setLastLocation(location);
    }

    /**
     * Each request id is followed by ";", the last one included, so two campaigns give
     * "g1:c1;g2:c2;".
     */
    void saveRequestIds(List<GeofenceCampaign> list) {
        StringBuilder requestIdList=new StringBuilder();

        for(int i = 0, listSize = list.size(); i < listSize; i++){
            GeofenceCampaign campaign = list.get(i);
            requestIdList.append(campaign.requestId).append(";");
        }
        CoreSettings.getInstance(context).saveRequestIds(requestIdList.toString());
    }
}
