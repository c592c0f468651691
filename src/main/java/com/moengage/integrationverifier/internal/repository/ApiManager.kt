/*
 * Builds and sends the two integration-verification POST requests on the base URI from
 * RequestUtils. Each method wraps the payload's JSON under a query_params key, posts it with the
 * request's appId, and returns NetworkResponseParser's nullable result, which ApiRemoteRepository
 * later reduces to an ApiResult.
 */
package com.moengage.integrationverifier.internal.repository

import com.moengage.core.RequestUtils
import com.moengage.core.model.RegisterDeviceRequest
import com.moengage.core.model.UnregisterDeviceRequest
import com.moengage.core.rest.NetworkResponse
import com.moengage.core.rest.NetworkResponseParser
import com.moengage.core.rest.RestRequest
import org.json.JSONObject

internal class ApiManager {

    fun unregisterDevice(request: UnregisterDeviceRequest): NetworkResponse? {
        val baseUri =
            RequestUtils.getBaseUriBuilder().appendEncodedPath("integration/unregister_device")
                .build()
        val queryParams = JSONObject()
        // The body is {"query_params": <payload JSON>}; unlike registerDevice, no device fields
        // are added first.
        queryParams.put("query_params", request.payload.toJson())

        val restRequest = RequestUtils.createRestRequest(baseUri, RestRequest.RequestMethod.POST, request.appId)

        restRequest.setBody(queryParams)
        val networkResponse = restRequest.execute()
        // The parsed response may be null, which ResponseParser turns into IO_EXCEPTION.
        return NetworkResponseParser(networkResponse).parse()
    }

    fun registerDevice(request: RegisterDeviceRequest): NetworkResponse? {
        val baseUri =
            RequestUtils.getBaseUriBuilder().appendEncodedPath("integration/register_device")
                .build()
        val queryParams = request.payload
        // Location goes out as strings; with no stored location VerificationRepository passes 0.0,
        // 0.0, so lat and lng are sent as "0.0".
        queryParams.put("lat", request.location.latitude.toString())
        queryParams.put("lng", request.location.longitude.toString())
        queryParams.put("manufacturer", request.manufacturer)
        queryParams.put("push_id", request.pushId)
        queryParams.put("model", request.model)

        val requestPayload = JSONObject()
        // Serialized only after the device fields above have been put on request.payload.
        requestPayload.put("query_params", request.payload.toJson())

        val restRequest = RequestUtils.createRestRequest(baseUri, RestRequest.RequestMethod.POST, request.appId)
        restRequest.setBody(requestPayload)
        val networkResponse = restRequest.execute()

        return NetworkResponseParser(networkResponse).parse()
    }
}
