/*
 * Acts as a facade that implements both repository contracts, and each local member forwards to
 * localRepository. Reads and writes therefore land in whatever storage that implementation uses.
 * The remote contract has no members, so nothing is forwarded to remoteRepository.
 */
package com.moengage.core.repository.data

import com.moengage.core.SdkConfig
import com.moengage.core.model.PushTokens
import com.moengage.core.repository.data.local.LocalRepository
import com.moengage.core.repository.data.remote.RemoteRepository

class DataRepository(
  remoteRepository: RemoteRepository,

  private val localRepository: LocalRepository,

  sdkConfig: SdkConfig
) : LocalRepository, RemoteRepository {
  override var lastConfigSyncTime: kotlin.Long
    get(){
      return localRepository.lastConfigSyncTime
    }
    set(value){
      localRepository.lastConfigSyncTime = value
    }

  override var isDeviceRegistered: kotlin.Boolean
    get(){
      return localRepository.isDeviceRegistered
    }
    set(value){
      localRepository.isDeviceRegistered = value
    }

  override fun getRegistrationTokens(): PushTokens{
    return localRepository.getRegistrationTokens()
  }
}
