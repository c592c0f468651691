/*
 * Declares the device-side state that the verifier reads and updates.
 */
package com.moengage.integrationverifier.internal.repository

import com.moe.pushlibrary.models.GeoLocation
import com.moengage.core.model.SdkRequest

internal interface LocalRepository {
    /**
     * VerificationRepository stores the current time here on registration and 0 on unregistration.
     */
    fun setLastSyncTime(time: Long)
    fun getPushToken(): String
    fun getLastSyncTime(): Long
    fun getBaseRequest(): SdkRequest
    fun getLocation(): GeoLocation?
    fun isDeviceRegistered(): Boolean
    fun setDeviceRegistered(value: Boolean)
}
