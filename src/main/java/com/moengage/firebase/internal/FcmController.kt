/*
 * Obtains the FCM push token and redelivers received messages to the app's hooks. getPushToken
 * gates on shouldRegisterToken and then fetches a token in one of two ways: for the configured
 * sender id on a TaskManager task, or through getInstanceId's async callback. A non-empty token
 * goes to TokenHandler.processToken. Failures schedule another getPushToken on the shared
 * scheduler, but only while in the foreground. goingToBackground shuts that scheduler down, and
 * the next retry recreates it.
 */
package com.moengage.firebase.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.RemoteMessage
import com.moe.pushlibrary.MoEHelper
import com.moengage.core.ActivityLifecycleManager
import com.moengage.core.Logger
import com.moengage.core.MoEConstants
import com.moengage.core.SdkConfig
import com.moengage.core.Utils
import com.moengage.core.listeners.AppBackgroundHook
import com.moengage.core.task.TaskManager
import com.moengage.core.task.TaskRunnable
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.firebase.push.PushMessageHandler
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class FcmController private constructor() : AppBackgroundHook {
  private val tag: kotlin.String = "FCM_4.1.04_FcmController"

  /**
   * A single-thread pool for delayed token retries, recreated whenever it is found null or shut
   * down.
   */
  private var scheduler: ScheduledExecutorService? = null

  /**
   * Runs once, when getInstance first builds the singleton, so that goingToBackground can cancel
   * pending retries.
   */
  init {
    ActivityLifecycleManager.getInstance().registerBackgroundListener(this)
  }

  override fun goingToBackground(context: Context){
    try {
      Logger.verbose("$tag goingToBackground() : Will shutdown scheduler.")
      // shutdownNow also discards retries still waiting out their delay, so no token request fires
      // while the app is in the background.
      if(scheduler !==null && (scheduler ==null ||
          !scheduler!!.isShutdown)) {
        if(scheduler !==null) {
          scheduler!!.shutdownNow()
        }
      }
    }catch (t: Exception) {
      Logger.error("$tag goingToBackground() : ", t)
    }
  }

  fun getPushToken(context: Context){
    try {
      Logger.verbose("$tag getPushToken() : Will try to register for push.")
      // Returns when registration is disabled or the repository reports the token as synced. This
      // check is also what ends the retry loop.
      if(!shouldRegisterToken(context)) {
        return
      }
      // A configured sender id takes the blocking getToken path off the caller's thread; otherwise
      // the token comes from getInstanceId's completion callback.
      if(!Utils.isEmptyString(SdkConfig.getConfig().pushConfig.fcmConfig.senderId)) {
        Logger.verbose("$tag getPushToken() : Sender-id is set by the client, will use it for push token registration.")
        TaskManager.getInstance().executeRunnable(object : TaskRunnable {
            override fun execute(){
              processPushTokenForSenderId(context)
            }
          })
      }else {
        Logger.verbose("$tag getPushToken() : Regular app registration.")
        val instanceId: FirebaseInstanceId = FirebaseInstanceId.getInstance()
        instanceId.getInstanceId().addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>){
              try {
                // A failed task, a null result and an empty token all schedule a retry instead of
                // reaching TokenHandler.
                if(!task.isSuccessful){
                  Logger.error("${tag} onComplete() : Task<InstanceIdResult> failed. ",  task.exception)
                  scheduleTokenRegistrationRetry(context)
                  return
                }
                val instanceIdResult: InstanceIdResult? = task.result
                val refreshToken: String? = if(instanceIdResult !==null) {
                  instanceIdResult.token
                }else {
                  null
                }
                if(Utils.isEmptyString(refreshToken)) {
                  scheduleTokenRegistrationRetry(context)
                }else {
                  TokenHandler.processToken(context, refreshToken, MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_MOE)
                }
              }catch (t: Exception) {
                Logger.error("${tag} onComplete() : ", t)
                scheduleTokenRegistrationRetry(context)
              }
            }
          })
      }
    }catch (t: Exception) {
      // Errors thrown outside the callback are only logged and schedule no retry.
      Logger.error("$tag getPushToken() : ", t)
    }
  }

  /**
   * The listener runs later on the main thread through a posted runnable, while messageHandler is
   * called directly on the caller's thread, so the handler may run before the listener.
   */
  fun onMessageReceived(context: Context, message: RemoteMessage){
    Handler(Looper.getMainLooper()).post(object : Runnable {
      override fun run(){
        try {
          val moEFireBaseHelper: MoEFireBaseHelper = MoEFireBaseHelper.getInstance()
          moEFireBaseHelper.listener?.onMessageReceived(message)
        }catch (t: Exception) {
          Logger.error("${tag} notifyListeners: Exception: ", t)
        }
      }
    })
    // An exception from handleMessage is not caught here and reaches the caller.
    val pushMessageHandler: PushMessageHandler? = MoEFireBaseHelper.getInstance().messageHandler
    pushMessageHandler?.handleMessage(context, message)
  }

  /**
   * Called on a TaskManager task because FirebaseInstanceId.getToken(senderId, scope) blocks until
   * a token is available.
   */
  private fun processPushTokenForSenderId(context: Context) {
    try {
      val senderId: String? = SdkConfig.getConfig().pushConfig.fcmConfig.senderId;
      var refreshToken: String? = null
      // A null sender id leaves the token null, which the empty check below turns into a retry.
      if(senderId !==null) {
        refreshToken = FirebaseInstanceId.getInstance().getToken(senderId, "FCM")
      }
      if(Utils.isEmptyString(refreshToken)) {
        Logger.verbose("$tag processPushTokenForSenderId() : Empty token returned. Scheduling a retry.")
        scheduleTokenRegistrationRetry(context)
        return;
      }
      Logger.verbose("$tag processPushTokenForSenderId() : Token: $refreshToken")
      TokenHandler.processToken(context, refreshToken, MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_MOE)
    }catch (t: Exception) {
      Logger.error("$tag processPushTokenForSenderId() : ", t)
      scheduleTokenRegistrationRetry(context)
    }
  }

  /**
   * Each call queues one more delayed getPushToken, so repeated failures can stack retries on the
   * single thread.
   */
  private fun scheduleTokenRegistrationRetry(context: Context) {
    if(MoEHelper.isAppInBackground()) {
      return
    }
    Logger.verbose("$tag scheduleTokenRegistrationRetry() : Will schedule token registration retry.")
    // A shut-down executor rejects new tasks, so the pool is replaced before scheduling.
    if(scheduler ==null || (scheduler !==null &&
        scheduler!!.isShutdown)) {
      scheduler = Executors.newScheduledThreadPool(1)
    }
    val runnable: Runnable = object : Runnable {
      override fun run(){
        Logger.verbose("${tag} run() : Will try attempt to register for token.")
        getPushToken(context)
      }
    }
    if(scheduler !==null) {
      // The interval is read in seconds; for example, 20 reruns getPushToken 20 seconds from now.
      scheduler!!.schedule(runnable, SdkConfig.getConfig().pushConfig.tokenRetryInterval, TimeUnit.SECONDS)
    }
  }

  private fun shouldRegisterToken(context: Context): Boolean {
    return (
        SdkConfig.getConfig().pushConfig.fcmConfig.isRegistrationEnabled &&
        !FirebaseRepositoryProvider.getRepository(context).isTokenSynced()
        )
  }

  companion object {
    private var instance: FcmController? = null

    fun getInstance(): FcmController{
      if(instance ===null) {
        synchronized(FcmController::class.java) {
          if(instance ===null) {
            instance = FcmController()
          }
        }
      }
      return instance!!
    }
  }
}
