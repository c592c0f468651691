package com.moengage.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.moengage.core.listeners.AppBackgroundHook;
import com.moengage.core.listeners.AppBackgroundListener;
import com.moengage.core.listeners.LogoutCompleteListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push SDK's ActivityLifecycleManager: follows the app's activities (the app
 * registers it with Application.registerActivityLifecycleCallbacks) and tells the dispatcher when
 * the app comes to the foreground (first activity started) and goes to the background (last one
 * stopped); holds the background and logout listeners the dispatcher notifies.
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleManager instance;

    private final List<AppBackgroundListener> appBackgroundListeners = new CopyOnWriteArrayList<>();
    private final List<AppBackgroundHook> appBackgroundHooks = new CopyOnWriteArrayList<>();
    private final List<LogoutCompleteListener> logoutCompleteListeners = new CopyOnWriteArrayList<>();
    private int startedActivities = 0;

    private ActivityLifecycleManager() {
    }

    public static ActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    public List<AppBackgroundListener> getAppBackgroundListeners() {
        return appBackgroundListeners;
    }

    public List<AppBackgroundHook> getAppBackgroundHooks() {
        return appBackgroundHooks;
    }

    public List<LogoutCompleteListener> getLogoutCompleteListeners() {
        return logoutCompleteListeners;
    }

    /** An SDK module (e.g. the FCM controller) that wants to know when the app goes to background. */
    public void registerBackgroundListener(AppBackgroundHook hook) {
        if (hook != null && !appBackgroundHooks.contains(hook)) {
            appBackgroundHooks.add(hook);
        }
    }

    public synchronized boolean isAppForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean cameToForeground;
        synchronized (this) {
            cameToForeground = startedActivities++ == 0;
        }
        if (cameToForeground) {
            MoEDispatcher.getInstance(activity.getApplicationContext()).onAppOpen();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean wentToBackground;
        synchronized (this) {
            if (startedActivities == 0) {
                return;
            }
            wentToBackground = --startedActivities == 0;
        }
        if (wentToBackground) {
            MoEDispatcher.getInstance(activity.getApplicationContext()).onAppClose();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
