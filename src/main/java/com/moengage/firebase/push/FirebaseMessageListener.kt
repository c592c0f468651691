package com.moengage.firebase.push

import com.google.firebase.messaging.RemoteMessage

/**
 * The listener to provide Firebase instance identifier and messages to the consumer.
 */
abstract class FirebaseMessageListener {

    /**
     * The respective Firebase instance identifier token.
     *
     * @param token the unique token.
     */
    abstract fun onNewToken(token: String)

    /**
     * The message received from the Firebase messaging service.
     *
     * @param message the message.
     */
    abstract fun onMessageReceived(message: RemoteMessage)
}
