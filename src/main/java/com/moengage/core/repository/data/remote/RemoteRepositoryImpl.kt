/*
 * Implementation with no members, passed in when RepositoryProvider builds the DataRepository.
 */
package com.moengage.core.repository.data.remote

class RemoteRepositoryImpl : RemoteRepository {

}
