package com.moengage.push;

import android.content.Context;

import com.moengage.core.ConfigurationProvider;
import com.moengage.core.Logger;

/**
 * Stand-in for the push SDK's PushManager: the push module's side of token changes and logout.
 */
public class PushManager {

    private static PushManager instance;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public void notifyTokenChange(String token) {
        Logger.verbose("PushBase_PushManager notifyTokenChange() : New token: " + token);
    }

    /** After a logout the token has to be registered again for the next user. */
    public void onLogout(Context context) {
        ConfigurationProvider.getInstance(context).setTokenSynced(false);
    }
}
