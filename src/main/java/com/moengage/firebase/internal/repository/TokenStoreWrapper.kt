/*
 * Implements TokenStore by passing every call straight to the wrapped store, adding no logic of
 * its own.
 */
package com.moengage.firebase.internal.repository

internal class TokenStoreWrapper(private val localRepository: TokenStore) : TokenStore {

    override fun isTokenSynced(): Boolean = localRepository.isTokenSynced()

    override fun saveToken(token: String) = localRepository.saveToken(token)

    override fun getToken(): String = localRepository.getToken()
}
