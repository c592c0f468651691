/*
 * Holds the app-supplied messageHandler and listener, which FcmController and TokenHandler read
 * when messages and tokens arrive. It also forwards raw payloads to PushBaseManager.
 */
package com.moengage.firebase

import android.content.Context
import com.moengage.core.Logger
import com.moengage.firebase.push.FirebaseMessageListener
import com.moengage.firebase.push.PushMessageHandler
import com.moengage.pushbase.PushBaseManager

/**
 * Process-wide singleton; the app sets the handler and listener that received messages and tokens
 * go to.
 */
class MoEFireBaseHelper private constructor() {
  private val tag: kotlin.String = "FCM_4.1.04_MoEFireBaseHelper"

  var messageHandler: PushMessageHandler? = null

  var listener: FirebaseMessageListener? = null

  /**
   * Exceptions thrown by PushBaseManager are logged and not rethrown to the caller.
   */
  fun passPushPayload(context: Context, payload: Map<String, String>) {
    try {
      PushBaseManager.getInstance().handlePushPayload(context, payload)
    } catch (e: Exception) {
      Logger.error("$tag passPushPayload() : Exception: ", e)
    }

  }

  companion object {
    private var instance: MoEFireBaseHelper? = null

    /**
     * Double-checked locking: the inner check stops two threads that both saw null from each
     * creating an instance.
     */
    @JvmStatic
    fun getInstance(): MoEFireBaseHelper {
        if(instance ===null) {
          synchronized(MoEFireBaseHelper::class.java) {
            if(instance ===null) {
              instance = MoEFireBaseHelper()
            }
          }
        }
        return instance!!
    }
  }
}
