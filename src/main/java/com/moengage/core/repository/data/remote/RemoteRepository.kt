/*
 * Contract with no members, which DataRepository implements alongside LocalRepository.
 */
package com.moengage.core.repository.data.remote

interface RemoteRepository {

}
