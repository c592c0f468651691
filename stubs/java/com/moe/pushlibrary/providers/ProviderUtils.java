package com.moe.pushlibrary.providers;

import android.content.Context;

/**
 * Stand-in for the push SDK's legacy ProviderUtils: the authority of the SDK's data provider.
 */
public final class ProviderUtils {

    private ProviderUtils() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".sdk.provider";
    }
}
