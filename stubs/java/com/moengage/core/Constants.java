package com.moengage.core;

/**
 * Stand-in for the push SDK's Constants: the default AES key (32 bytes) used when the app has no
 * key of its own.
 */
public final class Constants {

    public static final String DEFAULT_ENCRYPTION_KEY = "6f1a9c3e5b7d2f4a8c0e1b3d5f7a9c2e";

    private Constants() {
    }
}
