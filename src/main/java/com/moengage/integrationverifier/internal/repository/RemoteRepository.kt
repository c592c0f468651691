package com.moengage.integrationverifier.internal.repository

import com.moengage.core.model.RegisterDeviceRequest
import com.moengage.core.model.UnregisterDeviceRequest
import com.moengage.core.rest.ApiResult

/**
 * Network calls for device verification, each reduced to an ApiResult.
 */
internal interface RemoteRepository {

    fun unregisterDevice2(request: UnregisterDeviceRequest): ApiResult

    fun registerDevice2(request: RegisterDeviceRequest): ApiResult
}
