/*
 * Forwards in-app calls from core code to an optional in-app module, loaded by class name when the
 * singleton is first built. fetchInAppMessage, onAppOpen and onAppClose check only that the module
 * is present. handlePushPayload, trackEvent and showInApp also require that the user has not opted
 * out of in-app and that SdkConfig has both in-app and the SDK enabled.
 */
package com.moengage.core.inapp;

import android.content.Context;
import android.os.Bundle;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.CoreSettings;
import com.moengage.core.Logger;
import com.moengage.core.SdkConfig;
import com.moengage.core.model.InAppRequest;
import com.moengage.core.model.InAppResponse;

public class InAppManager {

    private InAppHandler inAppHandler;

    private static InAppManager instance;

    private InAppManager() {
        loadInAppHandler();
    }

    public static InAppManager getInstance() {
        if (instance == null) {
            synchronized (InAppManager.class) {
                if (instance == null) {
                    instance = new InAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * All four conditions must hold. The null check comes first, so callers may use inAppHandler
     * directly once this returns true.
     */
    private boolean isInAppAvailable(Context context) {
        final SdkConfig sdkConfig = SdkConfig.getInstance();
        return inAppHandler != null && !CoreSettings.getInstance(context).isInAppOptedOut()
                && sdkConfig.isInAppEnabled && sdkConfig.isSdkEnabled;

    }

    private void loadInAppHandler() {
        try {
            // If the class cannot be loaded or instantiated, the handler stays null, every
            // forwarding method does nothing, and fetchInAppMessage returns null.
            inAppHandler =
                    (InAppHandler) Class.forName("com.moengage.inapp.InAppHandlerImpl").newInstance();

            Logger.debug("InAppManager:loadInAppHandler InApp Module present");

        } catch (Exception e) {
            Logger.debug("Core_InAppManager loadInAppHandler : InApp Module not present ");
        }
    }

    public InAppResponse fetchInAppMessage(final InAppRequest inAppRequest) {
        if (inAppHandler != null) {
            return inAppHandler.fetchInAppMessage(inAppRequest);
        }
        return null;
    }

    public void onAppClose(final Context context) {
        if (inAppHandler != null) {
            inAppHandler.onAppClose(context);
        }
    }

    public void onAppOpen(final Context context) {
        if (inAppHandler != null) {
            inAppHandler.onAppOpen(context);
        }
    }

    public void handlePushPayload(Context context, Bundle pushPayload) {
        if (isInAppAvailable(context)) {
            inAppHandler.handlePushPayload(context, pushPayload);
        }
    }

    public void trackEvent(Context context, Event event) {
        if (isInAppAvailable(context)) {
            inAppHandler.trackEvent(context, event);
        }
    }

    public void showInApp(Context context) {
        if (isInAppAvailable(context)) {
            inAppHandler.showInApp(context);
        }
    }
}
