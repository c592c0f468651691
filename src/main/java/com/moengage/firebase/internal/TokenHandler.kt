/*
 * Turns a fetched push token into stored state and notifications. processToken drops blank tokens,
 * then under a lock strips any id prefix, notifies the listeners and compares the result with the
 * stored token. Only a new or changed token is saved, triggers device registration and is tracked.
 */
package com.moengage.firebase.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.moe.pushlibrary.MoEHelper
import com.moengage.core.Logger
import com.moengage.core.MoEDispatcher
import com.moengage.core.Properties
import com.moengage.core.Utils
import com.moengage.firebase.MoEFireBaseHelper
import com.moengage.push.PushManager
import org.json.JSONObject

object TokenHandler {

    /**
     * Serialises processToken so that reading, comparing and saving the stored token cannot
     * interleave between threads.
     */
    private val lock: Any = Any()

    /**
     * Posted to the main looper so that the app listener gets onNewToken on the main thread; its
     * exceptions are logged, not rethrown.
     */
    private class TokenListenerNotifier(private val token: String) : Runnable {

        override fun run() {
            try {
                val moEFireBaseHelper = MoEFireBaseHelper.getInstance()
                moEFireBaseHelper.listener?.onNewToken(token)

            } catch (t: Exception) {
                Logger.error("FCM_4.1.04_TokenHandler notifyListeners: Exception: ", t)
            }

        }
    }

    /**
     * PushManager is told synchronously, but the app listener is told only once the main thread
     * runs the posted notifier.
     */
    private fun notifyTokenListeners(token: String) {
        PushManager.getInstance().notifyTokenChange(token)
        Handler(Looper.getMainLooper()).post(TokenListenerNotifier(token))
    }

    private fun removeIdPrefix(token: String): String {
        var token = token
        // If the token contains "|ID|" anywhere, its first seven characters are dropped, so
        // "|ID|12|abc" becomes "abc".
        if (!Utils.isEmptyString(token) && token.contains("|ID|")) token = token.substring(7)
        return token
    }

    /**
     * For example, ("abc", null) and ("abc", "xyz") give true, while ("abc", "abc") and ("",
     * "xyz") give false.
     */
    private fun isTokenChanged(token: String?, registeredId: String?): Boolean {
        return !Utils.isEmptyString(token) && (Utils.isEmptyString(registeredId) || token != registeredId)
    }

    private fun trackDeviceAttributeForRegistration(context: Context, registered_by: String) {
        try {
            val reg_payload = JSONObject()
            reg_payload.put("moe_p_reg", registered_by)
            MoEDispatcher.getInstance(context).dispatchPayload(reg_payload)

        } catch (t: Exception) {
            Logger.error("FCM_4.1.04_TokenHandler trackDeviceAttributeForRegistration() : ", t)
        }

    }

    /**
     * Records the registration twice: as a non-interactive TOKEN_EVENT and as a moe_p_reg payload.
     */
    private fun trackRegistrationEvent(registered_by: String, context: Context) {
        val properties = Properties()
        properties.addAttribute("registered_by", registered_by)
        properties.setNonInteractive()
        MoEHelper.getInstance(context).trackEvent("TOKEN_EVENT", properties)
        trackDeviceAttributeForRegistration(context, registered_by)
    }

    fun processToken(context: Context, token: String?, pushRegisteredBy: String) {
        // Null, empty or whitespace-only tokens return before any logging or locking.
        if (token == null || token.trim().isEmpty()) {
            return
        }
        Logger.verbose(
            "FCM_4.1.04_TokenHandler processToken() : Will try to process push token. Token: " + token +
                    " registered by: " + pushRegisteredBy
        )
        try {
            synchronized(lock) {
                val strippedToken = removeIdPrefix(token)
                // Listeners receive the token as passed in, before prefix stripping, even when it
                // matches the stored one.
                notifyTokenListeners(token)
                val repository = FirebaseRepositoryProvider.getRepository(context)
                val registeredId = repository.token
                val tokenUpdate = isTokenChanged(strippedToken, registeredId)
                // An unchanged token skips saving, registering and tracking, so repeated
                // deliveries produce no duplicate TOKEN_EVENT.
                if (tokenUpdate) {
                    repository.saveToken(strippedToken)
                    MoEDispatcher.getInstance(context).getTaskHandler().registerDevice(context)
                    trackRegistrationEvent(pushRegisteredBy, context)
                }
                Logger.verbose(
                    "FCM_4.1.04_TokenHandler processToken() oldId: = " + registeredId + " token = " + strippedToken +
                            " --updating[true/false]: " + tokenUpdate
                )
            }

        } catch (t: Exception) {
            Logger.error("FCM_4.1.04_TokenHandler processToken() : Exception ", t)
        }

    }
}
