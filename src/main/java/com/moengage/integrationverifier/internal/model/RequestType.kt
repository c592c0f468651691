/*
 * Names the two verification calls: registering or unregistering this device.
 */
package com.moengage.integrationverifier.internal.model

internal enum class RequestType {
    REGISTER_DEVICE, UNREGISTER_DEVICE
}
