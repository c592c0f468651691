package com.moengage.push.internal.fcm;

/**
 * Stand-in for the push SDK's FcmHandler: whether Firebase Cloud Messaging is on the class path.
 */
public class FcmHandler {

    private static FcmHandler instance;

    private FcmHandler() {
    }

    public static FcmHandler getInstance() {
        if (instance == null) {
            synchronized (FcmHandler.class) {
                if (instance == null) {
                    instance = new FcmHandler();
                }
            }
        }
        return instance;
    }

    public boolean isAvailable() {
        try {
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
