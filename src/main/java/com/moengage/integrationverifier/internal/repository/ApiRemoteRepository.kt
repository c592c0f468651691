/*
 * Implements RemoteRepository by sending each request through ApiManager and reducing the nullable
 * response to an ApiResult with its own ResponseParser.
 */
package com.moengage.integrationverifier.internal.repository

import com.moengage.core.model.RegisterDeviceRequest
import com.moengage.core.model.UnregisterDeviceRequest
import com.moengage.core.rest.ApiResult

internal class ApiRemoteRepository(private val apiManager: ApiManager) : RemoteRepository {

    private val responseParser = ResponseParser()

    override fun unregisterDevice(request: UnregisterDeviceRequest): ApiResult {
        val responseFromServer = apiManager.unregisterDevice(request)
        // A null response gives IO_EXCEPTION, status 200 gives SUCCESS and any other status gives
        // FAILURE; exceptions from apiManager are not caught here.
        return responseParser.parseResponse(responseFromServer)
    }

    override fun registerDevice(request: RegisterDeviceRequest): ApiResult {
        val responseFromServer = apiManager.registerDevice(request)
        return responseParser.parseResponse(responseFromServer)
    }
}
