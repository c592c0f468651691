package com.moengage.firebase.internal.repository

/**
 * Stand-in for the push SDK's FirebaseRepository: the FCM module's access to the stored push token
 * and its sync state, through the given TokenStore.
 */
class FirebaseRepository internal constructor(tokenStore: TokenStore) {
    private val store: TokenStore = TokenStoreWrapper(tokenStore)

    val token: String
        get() = store.getToken()

    fun saveToken(token: String) = store.saveToken(token)

    fun isTokenSynced(): Boolean = store.isTokenSynced()
}
