package com.moengage.core;

import android.net.Uri;

import com.moengage.core.rest.NetworkResponse;
import com.moengage.core.rest.NetworkResponseParser;
import com.moengage.core.rest.RestRequest;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's core ApiManager: the report (data sync) and config API calls,
 * POSTed to the SDK's API host (RequestUtils.getApiHost()). Returns null when no answer came.
 */
public final class ApiManager {

    private ApiManager() {
    }

    /** POST https://host/endpoint with header MOE-REQUEST-ID. */
    public static NetworkResponse syncInteractionData(String appId, String endpoint, String requestId,
            JSONObject body) {
        try {
            Uri uri = RequestUtils.getBaseUriBuilder().appendEncodedPath(endpoint).build();
            RestRequest request = RequestUtils.createRestRequest(uri, RestRequest.RequestMethod.POST, appId);
            request.addHeader("MOE-REQUEST-ID", requestId);
            request.setBody(body);
            return new NetworkResponseParser(request.execute()).parse();
        } catch (Exception e) {
            Logger.error("Core_ApiManager syncInteractionData() : ", e);
            return null;
        }
    }

    /** POST https://host/v2/sdk/config/appId. */
    public static NetworkResponse configApi(String appId, JSONObject body) {
        try {
            Uri uri = RequestUtils.getBaseUriBuilder().appendEncodedPath("v2/sdk/config/" + appId).build();
            RestRequest request = RequestUtils.createRestRequest(uri, RestRequest.RequestMethod.POST, appId);
            request.setBody(body);
            return new NetworkResponseParser(request.execute()).parse();
        } catch (Exception e) {
            Logger.error("Core_ApiManager configApi() : ", e);
            return null;
        }
    }
}
