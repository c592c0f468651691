/*
 * Thin wrapper over the app-private SharedPreferences file pref_moe. Writes use apply(), which
 * updates memory at once and writes to disk in the background. A read right after a put therefore
 * sees the new value even before it is persisted.
 */
package com.moengage.core.repository.storage

import android.content.Context
import android.content.SharedPreferences
import com.moengage.core.SdkConfig

class PreferenceStorage(private val context: Context, sdkConfig: SdkConfig) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("pref_moe", Context.MODE_PRIVATE);

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    fun putLong(key: String, value: Long){
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    /**
     * Exposes the underlying preferences for value types that have no wrapper method here.
     */
    fun getSharedPreferences(): SharedPreferences {
        return sharedPreferences
    }

    fun getString(key: String, defaultValue: String): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

}
