/*
 * Runs the register and unregister verification flows: it reads device state from LocalRepository,
 * calls the server through RemoteRepository and records the outcome locally. Both interfaces are
 * also exposed by delegation, so bare calls such as setDeviceRegistered go to localRepository.
 * Each flow returns a NetworkResult tagged with its RequestType, catches any Exception as
 * SOMETHING_WENT_WRONG and changes local state only on SUCCESS.
 */
package com.moengage.integrationverifier.internal.repository

import android.os.Build
import com.moe.pushlibrary.models.GeoLocation
import com.moengage.core.Logger
import com.moengage.core.Utils
import com.moengage.core.model.RegisterDeviceRequest
import com.moengage.core.model.UnregisterDeviceRequest
import com.moengage.core.rest.ApiResult
import com.moengage.integrationverifier.internal.model.NetworkResult
import com.moengage.integrationverifier.internal.model.RequestType

internal class VerificationRepository(
    private val remoteRepository: RemoteRepository,
    private val localRepository: LocalRepository
) : RemoteRepository by remoteRepository, LocalRepository by localRepository {

    private val tag = "IntVerify_VerificationRepository"

    internal fun registerThisDevice(): NetworkResult {
        try {
            // A missing location falls back to 0.0, 0.0, so registration is still sent when no
            // location is stored.
            val registerDeviceRequest = RegisterDeviceRequest(
                localRepository.getBaseRequest(),
                localRepository.getLocation() ?: GeoLocation(0.0, 0.0),
                Build.MANUFACTURER,
                localRepository.getPushToken(),
                Build.MODEL
            )
            val apiResult = remoteRepository.registerDevice(registerDeviceRequest)
            if (apiResult == ApiResult.SUCCESS) {
                // Only SUCCESS marks the device registered and stamps the sync time; FAILURE or
                // IO_EXCEPTION leave local state as it was.
                setDeviceRegistered(true)
                setLastSyncTime(Utils.currentTimeMillis())
            }
            return NetworkResult(RequestType.REGISTER_DEVICE, apiResult)

        } catch (e: Exception) {
            Logger.error("$tag registerDevice() : ", e)
            return NetworkResult(RequestType.REGISTER_DEVICE, ApiResult.SOMETHING_WENT_WRONG)
        }
    }

    internal fun unregisterThisDevice(): NetworkResult {
        try {
            // Only the base request is sent, with no location, token or device model.
            val unregisterRequest = UnregisterDeviceRequest(localRepository.getBaseRequest())
            val apiResult = remoteRepository.unregisterDevice(unregisterRequest)
            if (apiResult == ApiResult.SUCCESS) {
                // Undoes registration by clearing the flag and resetting the sync time to 0.
                setDeviceRegistered(false)
                setLastSyncTime(0L)
            }
            return NetworkResult(RequestType.UNREGISTER_DEVICE, apiResult)

        } catch (e: Exception) {
            Logger.warn("$tag unregisterDevice() : ", e)
            return NetworkResult(RequestType.UNREGISTER_DEVICE, ApiResult.SOMETHING_WENT_WRONG)
        }
    }
}
