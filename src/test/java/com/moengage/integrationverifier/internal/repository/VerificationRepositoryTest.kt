/*
 * Takes the integration verifier's repository through registering and unregistering this device
 * against the server store. The push token is set in the settings first. Registration is tried
 * without an app id and then with one. After each step the test checks the server's push ids,
 * keyed by the settings' unique id, and the settings' registered flag and sync time.
 */
package com.moengage.integrationverifier.internal.repository

import com.beltavia.localwire.TestSession
import com.moengage.core.ConfigurationProvider
import com.moengage.core.InitConfig
import com.moengage.core.rest.ApiResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode

/** The verifier registers this device and its push token with the SDK's server, and unregisters it. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class VerificationRepositoryTest {

    @Test
    fun registersAndUnregistersThisDevice() {
        val store = TestSession.server()
        // The empty app id here is what makes the first registration fail.
        val app = TestSession.sdk("")
        val settings = ConfigurationProvider.getInstance(app)
        settings.setPushToken("fcm-token-42")
        val repository = VerificationRepository(ApiRemoteRepository(ApiManager()), SharedPrefLocalRepository(app))
        // without an app id no request goes out
        assertEquals(ApiResult.SOMETHING_WENT_WRONG, repository.registerThisDevice().apiResult)
        assertFalse(settings.isDeviceRegistered())

        // The app id is set on InitConfig after the repository was built, and the next call
        // succeeds, so the repository reads it when a request is made.
        InitConfig.getInstance().appId = "LOCALWIRE01"
        assertEquals(ApiResult.SUCCESS, repository.registerThisDevice().apiResult)
        assertEquals("fcm-token-42", store.sdkPushIds[settings.uniqueId])
        assertTrue(settings.isDeviceRegistered() && settings.lastSyncTime > 0)

        // Unregistering must clear the server entry, the registered flag and the sync time back to
        // zero.
        assertEquals(ApiResult.SUCCESS, repository.unregisterThisDevice().apiResult)
        assertTrue(store.sdkPushIds.isEmpty())
        assertFalse(settings.isDeviceRegistered())
        assertEquals(0L, settings.lastSyncTime)
    }
}
