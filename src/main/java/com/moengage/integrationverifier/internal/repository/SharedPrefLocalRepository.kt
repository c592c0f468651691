/*
 * Backs LocalRepository with ConfigurationProvider, fetching the provider instance for the stored
 * context on every call rather than holding it, and uses RequestUtils for the base request.
 */
package com.moengage.integrationverifier.internal.repository

import android.content.Context
import com.moe.pushlibrary.models.GeoLocation
import com.moengage.core.ConfigurationProvider
import com.moengage.core.RequestUtils
import com.moengage.core.model.SdkRequest

internal class SharedPrefLocalRepository(private val context: Context) :
    LocalRepository {

    override fun setLastSyncTime(time: Long) =
        ConfigurationProvider.getInstance(context).setLastSyncTime(time)

    override fun getPushToken(): String = ConfigurationProvider.getInstance(context).getPushToken()

    override fun getLastSyncTime(): Long = ConfigurationProvider.getInstance(context).getLastSyncTime()

    /**
     * Builds a new SdkRequest from the context on each call; VerificationRepository uses it as the
     * base of both register and unregister requests.
     */
    override fun getBaseRequest(): SdkRequest = RequestUtils.createRequestData(context)

    /**
     * May return null, in which case VerificationRepository sends a 0.0, 0.0 location.
     */
    override fun getLocation(): GeoLocation? = ConfigurationProvider.getInstance(context).getLocation()

    override fun isDeviceRegistered(): Boolean =
        ConfigurationProvider.getInstance(context).isDeviceRegistered()

    override fun setDeviceRegistered(value: Boolean) {
        ConfigurationProvider.getInstance(context).setDeviceRegistered(value)
    }
}
