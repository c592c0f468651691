/*
 * Callback contract that receives a Firebase RemoteMessage together with an Android Context.
 */
package com.moengage.firebase.push;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

@Deprecated
public interface PushMessageHandler
{
    void handleMessage(Context context,RemoteMessage message);
}
