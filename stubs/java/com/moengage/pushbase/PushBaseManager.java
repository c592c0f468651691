package com.moengage.pushbase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Logger;
import com.moengage.core.MoEDispatcher;
import com.moengage.core.Properties;
import com.moengage.core.SdkConfig2;
import com.moengage.core.Utils;
import com.moengage.pushbase.model.ActionButton;
import com.moengage.pushbase.model.NotificationPayload;
import com.moengage.pushbase.model.NotificationText;
import com.moengage.pushbase.model.action.NavigationAction;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the push SDK's PushBaseManager: turns a push payload sent by the SDK's server into
 * a notification. Payload keys (FCM data): push_from = "moengage" (marks the SDK's pushes),
 * title, message, summary, campaign_id, channel_id, image_url, default_action (a URL or deep link
 * opened on tap; without it the app's launcher screen opens with the payload as extras), actions
 * (JSON array of {"action_id", "title", "url"} buttons).
 */
public class PushBaseManager {

    private static final String DEFAULT_CHANNEL_ID = "moe_default_channel";
    private static final int SINGLE_NOTIFICATION_ID = 17987;

    private static PushBaseManager instance;

    private PushBaseManager() {
    }

    public static PushBaseManager getInstance() {
        if (instance == null) {
            synchronized (PushBaseManager.class) {
                if (instance == null) {
                    instance = new PushBaseManager();
                }
            }
        }
        return instance;
    }

    /** True when the payload was sent by the SDK's server. */
    public boolean isSdkPush(Map<String, String> payload) {
        return payload != null && "moengage".equalsIgnoreCase(payload.get("push_from"));
    }

    public void handlePushPayload(Context context, Map<String, String> payload) {
        if (!isSdkPush(payload)) {
            Logger.verbose("PushBase_PushBaseManager handlePushPayload() : Not a push of the SDK.");
            return;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : payload.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        NotificationPayload notificationPayload = parse(bundle);
        if (notificationPayload.text == null || Utils.isEmptyString(notificationPayload.text.title)) {
            Logger.warn("PushBase_PushBaseManager handlePushPayload() : No title, notification not shown.");
            return;
        }
        showNotification(context, notificationPayload);
        trackReceived(context, notificationPayload);
        MoEDispatcher.getInstance(context).showInAppFromPush(bundle);
    }

    private NotificationPayload parse(Bundle bundle) {
        NotificationPayload payload = new NotificationPayload(bundle);
        payload.notificationType = bundle.getString("notification_type", "normal");
        payload.text = new NotificationText(bundle.getString("title"), bundle.getString("message"),
                bundle.getString("summary"));
        payload.campaignId = bundle.getString("campaign_id");
        payload.channelId = bundle.getString("channel_id", DEFAULT_CHANNEL_ID);
        payload.imageUrl = bundle.getString("image_url");
        payload.defaultAction = bundle.getString("default_action");
        payload.actionButtonList = new ArrayList<>();
        String actions = bundle.getString("actions");
        if (!Utils.isEmptyString(actions)) {
            try {
                JSONArray array = new JSONArray(actions);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject button = array.getJSONObject(i);
                    NavigationAction action = new NavigationAction("navigate", "deepLink",
                            button.optString("url", null), null);
                    payload.actionButtonList.add(new ActionButton(button.optString("title"),
                            null, button.optString("action_id"), action));
                }
            } catch (Exception e) {
                Logger.error("PushBase_PushBaseManager parse() : bad actions", e);
            }
        }
        return payload;
    }

    private void showNotification(Context context, NotificationPayload payload) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(payload.channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(payload.channelId, "General",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int notificationId = payload.shouldShowMultipleNotification
                ? (int) (System.currentTimeMillis() & 0x7fffffff) : SINGLE_NOTIFICATION_ID;
        int smallIcon = SdkConfig2.getInstance().pushConfig.smallIcon;
        if (smallIcon == -1) {
            smallIcon = context.getApplicationInfo().icon != 0
                    ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, payload.channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(payload.text.title)
                .setContentText(payload.text.message)
                .setSubText(payload.text.summary)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payload.text.message))
                .setAutoCancel(payload.shouldDismissOnClick)
                .setContentIntent(contentIntent(context, payload, notificationId));
        for (ActionButton button : payload.actionButtonList) {
            String url = ((NavigationAction) button.action).navigationUrl;
            if (Utils.isEmptyString(url)) {
                continue;
            }
            PendingIntent intent = PendingIntent.getActivity(context, notificationId + button.actionId.hashCode(),
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(0, button.title, intent);
        }
        manager.notify(notificationId, builder.build());
    }

    private PendingIntent contentIntent(Context context, NotificationPayload payload, int notificationId) {
        Intent intent;
        if (!Utils.isEmptyString(payload.defaultAction)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(payload.defaultAction));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtras(payload.payload);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void trackReceived(Context context, NotificationPayload payload) {
        Properties properties = new Properties();
        if (!Utils.isEmptyString(payload.campaignId)) {
            properties.addAttribute("campaign_id", payload.campaignId);
        }
        properties.setNonInteractive();
        MoEHelper.getInstance(context).trackEvent("NOTIFICATION_RECEIVED", properties);
    }
}
