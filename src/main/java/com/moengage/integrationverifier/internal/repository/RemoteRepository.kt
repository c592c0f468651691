/*
 * Declares the two server calls for integration verification, each reducing its outcome to an
 * ApiResult rather than a raw response.
 */
package com.moengage.integrationverifier.internal.repository

import com.moengage.core.model.RegisterDeviceRequest
import com.moengage.core.model.UnregisterDeviceRequest
import com.moengage.core.rest.ApiResult

internal interface RemoteRepository {

    fun unregisterDevice(request: UnregisterDeviceRequest): ApiResult

    fun registerDevice(request: RegisterDeviceRequest): ApiResult
}
