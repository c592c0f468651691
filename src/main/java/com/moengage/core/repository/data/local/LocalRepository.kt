/*
 * Contract for the stored sync time, device-registered flag and push registration tokens.
 */
package com.moengage.core.repository.data.local

import com.moengage.core.model.PushTokens

interface LocalRepository {
	var lastConfigSyncTime: kotlin.Long

	var isDeviceRegistered: kotlin.Boolean

	fun getRegistrationTokens(): PushTokens
}
