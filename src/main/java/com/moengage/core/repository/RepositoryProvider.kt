/*
 * Lazily builds and caches one DataRepository and one PreferenceStorage for the process. Both
 * getters use double-checked locking on the same class lock. The context and config from the first
 * call are kept, and the arguments of later calls are ignored once an instance exists.
 */
package com.moengage.core.repository

import android.content.Context
import com.moengage.core.SdkConfig
import com.moengage.core.repository.data.DataRepository
import com.moengage.core.repository.data.local.LocalRepositoryImpl
import com.moengage.core.repository.data.remote.RemoteRepositoryImpl
import com.moengage.core.repository.storage.PreferenceStorage

object RepositoryProvider {
  private var repository: DataRepository? = null

  private var preferenceStorage: PreferenceStorage? = null

  fun getRepository(context: Context, config: SdkConfig): DataRepository {
      if (repository ===null) {
        synchronized(RepositoryProvider::class.java) {
          if (repository ===null) {
            // Pairs a RemoteRepositoryImpl with a LocalRepositoryImpl, which itself reads storage
            // back through this provider.
            repository =
                DataRepository(RemoteRepositoryImpl(), LocalRepositoryImpl(context, config), config)
          }
        }
      }
      return repository!!
  }

  fun getPreferenceStorage(context: Context, config: SdkConfig): PreferenceStorage {
      if (preferenceStorage ===null) {
        synchronized(RepositoryProvider::class.java) {
          if (preferenceStorage ===null) {
            preferenceStorage = PreferenceStorage(context, config)
          }
        }
      }
      return preferenceStorage!!
  }

}
