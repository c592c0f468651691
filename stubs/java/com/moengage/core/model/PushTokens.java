package com.moengage.core.model;

/**
 * Stand-in for the push SDK's PushTokens: the stored FCM and Mi push tokens.
 */
public class PushTokens {

    public final String pushId;
    public final String miPushId;

    public PushTokens(String pushId, String miPushId) {
        this.pushId = pushId;
        this.miPushId = miPushId;
    }
}
