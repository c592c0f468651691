/*
 * Caches one FirebaseRepository backed by a ConfigTokenStore built from the first context given.
 * The lock and the double check make concurrent first calls share that single instance.
 */
package com.moengage.firebase.internal

import android.content.Context
import com.moengage.firebase.internal.repository.ConfigTokenStore
import com.moengage.firebase.internal.repository.FirebaseRepository

object FirebaseRepositoryProvider {
  private var repository: FirebaseRepository? = null

  private val lock: Any = Any()

  fun getRepository(context: Context): FirebaseRepository {
      if(repository ==null) {
        synchronized(lock) {
          if(repository ==null) {
            repository = FirebaseRepository(ConfigTokenStore(context))
          }
        }
      }
      return repository!!
  }
}
