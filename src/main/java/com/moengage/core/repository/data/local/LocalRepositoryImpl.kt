/*
 * Backs LocalRepository with PreferenceStorage, which is fetched from RepositoryProvider on every
 * access, so values sit under fixed preference keys. When a key is absent, the call returns the
 * default passed in: zero for the sync time and false for the registration flag.
 */
package com.moengage.core.repository.data.local

import android.content.Context
import com.moengage.core.SdkConfig
import com.moengage.core.model.PushTokens
import com.moengage.core.repository.RepositoryProvider

class LocalRepositoryImpl(private val context: Context, private val sdkConfig: SdkConfig) :
    LocalRepository {

  override var lastConfigSyncTime: Long
    get() {
      return RepositoryProvider.getPreferenceStorage(context, sdkConfig)
          .getLong("last_config_sync_time", 0L)
    }
    set(lastConfigSyncTime) {
      RepositoryProvider.getPreferenceStorage(context, sdkConfig)
          .putLong("last_config_sync_time", lastConfigSyncTime)
    }

  override var isDeviceRegistered: Boolean
    get() = RepositoryProvider.getPreferenceStorage(context, SdkConfig.getConfig())
        .getBoolean("is_device_registered", false)
    set(isDeviceRegistered) = RepositoryProvider.getPreferenceStorage(context, SdkConfig.getConfig())
        .putBoolean("is_device_registered", isDeviceRegistered)

  /**
   * Builds PushTokens from the values stored under registration_id and mi_push_token, each falling
   * back to the given default when absent.
   */
  override fun getRegistrationTokens(): PushTokens {
    val storage = RepositoryProvider.getPreferenceStorage(context, SdkConfig.getConfig())
    return PushTokens(
        storage.getString("registration_id", ""),
        storage.getString("mi_push_token", "")
    )
  }


}
