package com.moengage.core.config;

/**
 * Push notification settings. An icon or color value of -1 means it is unset.
 */
public class PushConfig {

    /**
     * The resource id of the image shown as large image in the push notification.
     */
    public int largeIcon = -1;

    /**
     * The resource id of the small icon of the push notification.
     */
    public int smallIcon = -1;

    /**
     * The color to be applied to the small icon of the push notification.
     */
    public int notificationColor = -1;

    /**
     * Sets the default notification tone. The value can be kept as {@code null} if no default tone
     * is to supplied.
     */
    public String tone;

    /**
     * Whether multiple push notifications are shown in the notification drawer.
     */
    public boolean shouldShowMultiplePushInDrawer;

    /**
     * Opts out of using the back stack builder when a push notification is clicked.
     */
    public boolean isBackStackBuilderOptedOut;

    /**
     * Opts out of showing the large icon in the push notification.
     */
    public boolean isLargeIconOptedOut;

    /**
     * Enable/Disable Push Kit Registration.
     */
    public boolean isPushKitRegistrationEnabled;

    /**
     * Retry interval for push token registration in case of failure, default is 20
     */
    public long tokenRetryInterval = 20;

    /**
     * Both sub-configs are created eagerly, so they are non-null unless they are reassigned.
     */
    public MiPushConfig miPushConfig = new MiPushConfig();
    /**
     * By default FCM registration is on with an empty second argument.
     */
    public PushRegistrationConfig fcmConfig = new PushRegistrationConfig(true,"");


    @Override
    public String toString() {
        return "{" +
                "largeIcon=" + largeIcon +
                ", smallIcon=" + smallIcon +
                ", notificationColor=" + notificationColor +
                ", tone='" + tone + '\'' +
                ", shouldShowMultiplePushInDrawer=" + shouldShowMultiplePushInDrawer +
                ", isBackStackBuilderOptedOut=" + isBackStackBuilderOptedOut +
                ", isLargeIconOptedOut=" + isLargeIconOptedOut +
                ", isPushKitRegistrationEnabled=" + isPushKitRegistrationEnabled +
                ", tokenRetryInterval=" + tokenRetryInterval +
                ", miPushConfig=" + miPushConfig +
                ", fcmConfig=" + fcmConfig +
                '}';
    }
}
