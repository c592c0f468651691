/*
 * Contract that an in-app module implements so core code can fetch messages, report app open and
 * close, pass push payloads and events, and request a display.
 */
package com.moengage.core.inapp;

import android.content.Context;
import android.os.Bundle;

import com.moe.pushlibrary.models.Event;
import com.moengage.core.model.InAppRequest;
import com.moengage.core.model.InAppResponse;

public interface InAppHandler {

    InAppResponse fetchInAppMessage(final InAppRequest inAppRequest);

    void onAppClose(Context context);

    void onAppOpen(Context context);

    void handlePushPayload(Context context, Bundle pushPayload);

    void trackEvent(Context context, Event event);

    void showInApp(Context context);
}
