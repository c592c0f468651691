package com.moengage.firebase.internal.repository

/**
 * Persistence contract for the push token and its server sync state, kept separate from where the
 * value is actually stored.
 */
internal interface TokenStore {

    /**
     * Determines if the token is synced with the server.
     *
     * @return {@code true} if the token is synced successfully, {@code false}
     *             otherwise.
     */
    fun isTokenSynced(): Boolean

    /**
     * Saves the given token to the store.
     *
     * @param token Push token to be saved.
     */
    fun saveToken(token: String): Unit

    /**
     * Returns the saved push token.
     *
     * @return Saved push token.
     */
    fun getToken(): String
}
