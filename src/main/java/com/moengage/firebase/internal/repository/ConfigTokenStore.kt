/*
 * Stores and reads the push token and its sync flag through ConfigurationProvider, fetching the
 * provider instance for the held context on every call instead of keeping a reference.
 */
package com.moengage.firebase.internal.repository

import android.content.Context
import com.moengage.core.ConfigurationProvider

internal class ConfigTokenStore(private val context: Context) :
    TokenStore {

    override fun isTokenSynced(): Boolean {
        val configSettings = ConfigurationProvider.getInstance(context)
        return configSettings.isTokenSynced()
    }

    override fun saveToken(token: String) {
        val configSettings = ConfigurationProvider.getInstance(context)
        configSettings.setPushToken(token)
    }

    /**
     * Returns whatever push token ConfigurationProvider holds, so a token written by saveToken is
     * read back here.
     */
    override fun getToken(): String {
        val configSettings = ConfigurationProvider.getInstance(context)
        return configSettings.getPushToken()
    }
}
