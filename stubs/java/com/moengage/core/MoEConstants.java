package com.moengage.core;

/**
 * Stand-in for the push SDK's MoEConstants: who registered the push token, tracked with it.
 */
public final class MoEConstants {

    /** The token was fetched by the SDK itself. */
    public static final String ATTRIBUTE_TOKEN_REGISTERED_MOE = "MoE";
    /** The token was handed over by the app (its FirebaseMessagingService.onNewToken). */
    public static final String ATTRIBUTE_TOKEN_REGISTERED_APP = "App";

    private MoEConstants() {
    }
}
