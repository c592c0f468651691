/*
 * Coordinates the SDK's response to app open, app close and logout. Opening queues an in-app task,
 * starts config sync, applies stored opt-out flags and may start a single-thread periodic flush.
 * Closing schedules data sending, notifies background listeners and hooks, stops that flush,
 * tracks an exit event and hands off to other managers. A single lazily created instance registers
 * as a TaskProcessor listener, so onTaskComplete reacts to finished tasks by tag. A failed
 * TRACK_ATTRIBUTE result stores its payload, and a later LOGOUT_TASK completion re-sends it. The
 * logout, open and close entry points return early when SdkConfig marks the app disabled.
 */
package com.moengage.core;

import android.content.Context;
import android.os.Bundle;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.models.Event;
import com.moengage.core.card.CardManager;
import com.moengage.core.internal.analytics.AnalyticsHelper;
import com.moengage.core.datasync.DataManager;
import com.moengage.core.geofence.GeofenceManager;
import com.moengage.core.inapp.InAppManager;
import com.moengage.core.internal.pushamp.PushAmpManager;
import com.moengage.core.remoteconfig.ConfigSyncTask;
import com.moengage.core.repository.RepositoryProvider;
import com.moengage.core.listeners.AppBackgroundHook;
import com.moengage.core.listeners.AppBackgroundListener;
import com.moengage.core.listeners.LogoutCompleteListener;
import com.moengage.core.pushprovider.PushProviderManager;
import com.moengage.core.task.Task;
import com.moengage.core.task.TaskListener;
import com.moengage.core.task.TaskManager;
import com.moengage.core.task.TaskProcessor;
import com.moengage.core.task.TaskResult;
import com.moengage.push.PushManager;
import com.moengage.push.internal.fcm.FcmHandler;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Handles app open, app close and logout events.
 */
public class MoEDispatcher implements TaskListener {

    /**
     * Stays null when the call that creates the instance passes null, and because the instance is
     * built once, later calls cannot replace it.
     */
    private Context context;
    private static MoEDispatcher instance;
    /**
     * Replaced each time schedulePeriodicFlushIfRequired schedules a flush; shutDownPeriodicFlush
     * stops whichever executor it holds.
     */
    private ScheduledExecutorService flushExecutor;
    /**
     * Set together with pendingLogoutPayload when a TRACK_ATTRIBUTE task fails, and cleared
     * together with it by sendPendingLogout.
     */
    private boolean isLogoutPending = false;
    private org.json.JSONObject pendingLogoutPayload = null;
    /**
     * Created lazily by getTaskHandler; the DEVICE_ADD branch of onTaskComplete reads this field
     * directly, so it relies on getTaskHandler having run earlier.
     */
    private DeviceHandler taskHandler = null;

    /**
     * Initializes class and registers it as a task listener.
     *
     * @param context Caller Context.
     */
    private MoEDispatcher(Context context) {
        if (context != null) {
            this.context = context;
            // Registration happens only for a non-null context, so a dispatcher built with null
            // never receives onTaskComplete callbacks.
            TaskProcessor.getInstance().addListener(this);
        } else {
            Logger.verbose("Core_MoEDispatcher context is null");
        }

    }

    /**
     * Returns the shared dispatcher; the context argument is used only by the call that creates it
     * and is ignored afterwards.
     */
    public static MoEDispatcher getInstance(Context context) {

        if (instance == null) {
            synchronized (MoEDispatcher.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new MoEDispatcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * Calls every registered AppBackgroundListener, then every AppBackgroundHook with the stored
     * context; each call has its own try block, so one failing callback does not stop the rest.
     */
    private void notifyOnAppBackground() {
        List appBackgroundListeners = ActivityLifecycleManager.getInstance().getAppBackgroundListeners();

        for (Object listener : appBackgroundListeners) {
            try {
                ((AppBackgroundListener) listener).onAppBackground();
            } catch (Exception e) {
                Logger.error("Core_MoEDispatcher notifyOnAppBackground() : ", e);
            }
        }

        List appBackgroundHookList = ActivityLifecycleManager.getInstance().getAppBackgroundHooks();
        for (Object hook : appBackgroundHookList) {
            try {
                ((AppBackgroundHook) hook).goingToBackground(context);
            } catch (Exception e) {
                Logger.error("Core_MoEDispatcher notifyOnAppBackground() : ", e);
            }
        }
    }


    /**
     * Schedules periodic sync of event batches if periodic flush is enabled.
     */
    private void schedulePeriodicFlushIfRequired() {
        try {
            Logger.verbose("Core_MoEDispatcher schedulePeriodicFlushIfRequired() : Will try to schedule periodic flush if enabled.");

            // Both the SdkConfig flag and the InitConfig flag must be on; turning either one off
            // skips scheduling.
            if (SdkConfig.getInstance().isPeriodicFlushEnabled && InitConfig.getInstance().isPeriodicFlushEnabled) {
                Runnable periodicSyncRunnable = new Runnable() {
                    public void run() {
                        // Task being submitted to the ScheduledThreadPoolExecutor
                        Logger.verbose("Core_MoEDispatcher schedulePeriodicFlushIfRequired() inside runnable, will sync now");
                        flushEvents();
                    }
                };
                // The interval is the larger of the two configured times, in seconds: SdkConfig 60
                // and InitConfig 120 give a flush every 120 seconds, while InitConfig 30 keeps 60.
                long scheduleSyncTime = SdkConfig.getInstance().periodicFlushTime;
                if (InitConfig.getInstance().periodicFlushTime > scheduleSyncTime)
                    scheduleSyncTime = InitConfig.getInstance().periodicFlushTime;


                Logger.verbose("Core_MoEDispatcher schedulePeriodicFlushIfRequired() scheduling periodic sync");

                flushExecutor = Executors.newScheduledThreadPool(1);
                // The first run waits one full interval, and with a fixed delay each wait starts
                // when the previous flush ends, so runs on the single thread never overlap.
                flushExecutor.scheduleWithFixedDelay(periodicSyncRunnable, scheduleSyncTime, scheduleSyncTime, TimeUnit.SECONDS);
            }


        } catch (Exception e) {
            Logger.error("Core_MoEDispatcher schedulePeriodicFlushIfRequired() ", e);
        }
    }

    /**
     * Shuts down the periodic sync service.
     */
    private void shutDownPeriodicFlush() {

        try {

            // Checked with the same two flags used for scheduling; shutdownNow also interrupts a
            // flush that is running.
            if (SdkConfig.getInstance().isPeriodicFlushEnabled && InitConfig.getInstance().isPeriodicFlushEnabled) {

                if (flushExecutor != null) {
                    Logger.verbose("Core_MoEDispatcher shutDownPeriodicFlush() shutting down periodic flush");
                    flushExecutor.shutdownNow();
                }
            }
        } catch (Exception e) {
            Logger.error("Core_MoEDispatcher shutDownPeriodicFlush() ", e);
        }
    }


    /**
     * Tracks the App exit event.
     */
    private void trackAppExit() {
        // Tracked through MoEHelper.trackEvent with empty Properties, unlike the logout event,
        // which is added to AttributeCache directly.
        MoEHelper.getInstance(context).trackEvent("MOE_APP_EXIT", new Properties());
    }

    /**
     * Re-sends the stored payload as a user attribute and clears both pending fields; does nothing
     * when no payload was stored.
     */
    private void sendPendingLogout() {
        if (pendingLogoutPayload != null) {
            sendPushPayload(pendingLogoutPayload);
            pendingLogoutPayload = null;
            isLogoutPending = false;
        }
    }

    /**
     * Tracks the logout event.
     *
     * @param forced boolean indicating whether logout was forced
     */
    private void trackLogoutEvent(boolean forced) {
        try {
            Properties logoutProperties = new Properties();
            // Only a forced logout carries the type attribute; a normal logout sends the event
            // without it.
            if (forced) {
                logoutProperties.addAttribute("type", "forced");
            }
            logoutProperties.setNonInteractive();
            Event logoutEvent = new Event("MOE_LOGOUT", logoutProperties.getPayloadBuilder().build());
            // Added to the cache before handleLogout batches and sends data, so the logout event
            // goes out with that flush.
            AttributeCache.getInstance(context).addEvent(logoutEvent);
        } catch (Exception e) {
            Logger.error("Core_MoEDispatcher trackLogoutEvent(): ", e);
        }
    }

    private void setPushServiceFcm() {
        // Chooses FCM only when no other push provider is enabled and the FCM handler reports
        // itself available; otherwise the stored push service is left unchanged.
        if (!PushProviderManager.getInstance().isPushProviderEnabled() && FcmHandler.getInstance().isAvailable())
            CoreSettings.getInstance(context).setPushService("FCM");
    }

    @Override
    public void onTaskComplete(String taskTag, TaskResult taskResult) {
        Logger.verbose("Task completed : " + taskTag);

        // Tags not listed here are ignored.
        switch (taskTag) {
            case "DEVICE_ADD":
                taskHandler.processDeviceAddResult(context, taskResult);
                break;

            case "LOGOUT_TASK":
                // A completed logout task re-sends the attribute payload that failed earlier, if
                // one is pending.
                if (isLogoutPending) {
                    sendPendingLogout();
                }
                break;

            case "TRACK_ATTRIBUTE":
                // Only a failed attribute task stores its data, cast to JSONObject, as the pending
                // payload; a success leaves any earlier pending payload in place.
                if (!taskResult.isSuccess()) {
                    isLogoutPending = true;
                    pendingLogoutPayload = (JSONObject) taskResult.getData();
                }
                break;
        }
    }

    @Deprecated
    public void addTaskCallback(Task task) {
        // Puts the task at the front of the TaskManager queue, so it runs before tasks already
        // queued.
        TaskManager.getInstance().addTaskToQueueBeginning(task);
    }

    public DeviceHandler getTaskHandler() {
        if (null == taskHandler) {
            taskHandler = new DeviceHandler();
        }
        return taskHandler;
    }

    /**
     * Handles logout operation.
     *
     * @param forceLogout boolean indicating whether to force logout
     */
    public void handleLogout(boolean forceLogout) {
        try {
            Logger.verbose("Core_MoEDispatcher handleLogout() : Started logout process");
            if (!SdkConfig.getInstance().isAppEnabled) return; //if SDK is disabled don't track app events

            CardManager.getInstance().onAppClose(context);

            // The logout event is tracked before batching so that the flush below includes it.
            trackLogoutEvent(forceLogout);


            //flush out all events
            DataManager.getInstance().batchData(context);
            DataManager.getInstance().sendData(context, InitConfig.getInstance().appId, -1);

            InAppManager.getInstance().onAppClose(context);
            // Cached attributes and the files folder are cleared only after the flush is
            // requested, so data from the old user is batched first.
            AttributeCache.getInstance(context).clearData();
            new MoEFileManager(context).clearBaseFolder();
            AnalyticsHelper.getInstance(context).onLogout(context);

            PushManager.getInstance().onLogout(context);

            // Device registration is requested after all user data is cleared, and logout
            // listeners are notified last.
            getTaskHandler().registerDevice(context);
            notifyLogoutCompleteListeners();

            Logger.verbose("Core_MoEDispatcher handleLogout() : Logout process complete.");
        } catch (Exception e) {
            // Any exception skips the remaining steps, including listener notification.
            Logger.error("Core_MoEDispatcher handleLogout() : ", e);
        }
    }

    /**
     * Each LogoutCompleteListener runs inside its own try block, so one failing listener does not
     * block the others.
     */
    void notifyLogoutCompleteListeners() {
        Logger.verbose("Core_MoEDispatcher notifyLogoutCompleteListener() : Notifying listeners");
        List logoutCompleteListeners = ActivityLifecycleManager.getInstance().getLogoutCompleteListeners();
        for (Object listener : logoutCompleteListeners) {
            try {
                ((LogoutCompleteListener) listener).onLogoutComplete();
            } catch (Exception e) {
                Logger.error("Core_MoEDispatcher notifyLogoutCompleteListener() : ", e);
            }
        }
    }

    /**
     * Handles events when app goes to the background.
     */
    public void onAppClose() {
        if (!SdkConfig.getInstance().isAppEnabled) return; //if SDK is disabled don't track app events

        Logger.verbose("Core_MoEDispatcher onAppClose(): Application going to background.");
        DataManager.getInstance().scheduleDataSending(context);


        // notify all App background listeners
        notifyOnAppBackground();

        getTaskHandler().onAppClose(context);


        //shut down periodic data flush service.
        shutDownPeriodicFlush();

        //track app exit event
        trackAppExit();

        AnalyticsHelper.getInstance(context).onAppClose(context);


        InAppManager.getInstance().onAppClose(context);
        MoEDTManager.getInstance().onAppClose(context);

        // Stores the current device id from DeviceIdProvider in CoreSettings on every close.
        CoreSettings.getInstance(context).saveDeviceId(DeviceIdProvider.getInstance().getDeviceId());

        //try to schedule push amp sync
        PushAmpManager.getInstance().scheduleServerSync(context);

        GeofenceManager.getInstance().triggerBackgroundSync(context);
    }

    /**
     * Handles events when app comes to the foreground.
     */
    public void onAppOpen() {
        if (!SdkConfig.getInstance().isAppEnabled) return; //if SDK is disabled don't track app events

        try {
            Logger.verbose("Core_MoEDispatcher onAppOpen(): Application coming to foreground.");

            // The in-app task is queued at the end of the TaskManager queue rather than started
            // directly.
            TaskManager.getInstance().addTaskToQueue(new InAppTask(context));


            //Track app open events
            trackAppOpenEvents();

            updateFeatureConfigForOptOut();

            // try to schedule sync
            schedulePeriodicFlushIfRequired();


            //handle pushamp capping
            if (CoreSettings.getInstance(context).isPushAmpCappingRequired()) {
                InitConfig.getInstance().pushAmpConfig.isCappingEnabled = true;
                InitConfig.getInstance().pushAmpConfig.cappingValue = 5;
            }

            // Runs last, so a failure in an earlier step reaches the catch block and skips setting
            // the push service.
            setPushServiceFcm();
        } catch (Exception e) {
            Logger.error("Core_MoEDispatcher onAppOpen() ", e);
        }
    }

    /**
     * Flushes all unposted events immediately to server.
     */
    public void flushEvents() {
        // Also called by the periodic flush runnable scheduled on app open.
        DataManager.getInstance().batchAndSyncData(context);
    }

    /**
     * Dispatches payload.
     *
     * @param object payload to be sent.
     */

    public void dispatchPayload(JSONObject object) {
        // Queues a SendPayloadTask at the end of the TaskManager queue instead of sending the
        // payload at once.
        Task task = new SendPayloadTask(context, object);
        TaskManager.getInstance().addTaskToQueue(task);
    }

    public void sendPushPayload(JSONObject object) {
        // Sends the JSON as a user attribute through MoEHelper's attribute handler;
        // sendPendingLogout uses this to retry a stored logout payload.
        MoEHelper.getInstance(context).getUserAttributeHandler().trackUserAttribute(object);
    }

    /**
     * Handles in-app from push payload.
     *
     * @param payload Bundle having expected attributes.
     */
    public void showInAppFromPush(Bundle payload) {
        try {
            InAppManager.getInstance().handlePushPayload(context, payload);
        } catch (Exception e) {
            Logger.error("Core_MoEDispatcher showInAppFromPush() : ", e);
        }
    }

    @Deprecated
    public void removeTaskCallback(Task task) {
        // Starts the task immediately through TaskManager.startTask instead of queueing it.
        TaskManager.getInstance().startTask(task);
    }

    public void trackAppOpenEvents() {
        // The due time is the last config sync time plus CardDefaults.CONFIG_SYNC_INTERVAL; once
        // the current time is past it, a ConfigSyncTask is started.
        long lastUpdateTime = RepositoryProvider.INSTANCE.getRepository(context, InitConfig.getInstance()).getLastConfigSyncTime() + CardDefaults.CONFIG_SYNC_INTERVAL;
        long currentTime = Utils.currentTime();
        if (lastUpdateTime < currentTime) {
            TaskManager.getInstance().startTask(new ConfigSyncTask(context));
        }
        TaskManager.getInstance().startTask(new ConfigSyncTask(context));
    }

    /**
     * Updates the feature config if data tracking was opted out and clears the push token if push
     * was opted out.
     */
    void updateFeatureConfigForOptOut() {
        CoreSettings config = CoreSettings.getInstance(context);
        // Data tracking opt-out sets every TrackingOptOut flag, including device attribute, GAID
        // and Android ID tracking, and opts out of location with the location service disabled,
        // all in InitConfig for this process.
        if (config.isDataTrackingOptedOut()) {
            InitConfig.getInstance().trackingOptOut = new com.moengage.core.config.TrackingOptOut(true, true, true, true);
            InitConfig.getInstance().trackingOptOut.setDeviceAttributeTrackingOptedOut(true);
            InitConfig.getInstance().trackingOptOut.setGaidTrackingOptedOut(true);
            InitConfig.getInstance().trackingOptOut.setAndroidIdTrackingOptedOut(true);
            InitConfig.getInstance().isLocationTrackingOptedOut = true;
            InitConfig.getInstance().isLocationServiceEnabled = false;
        }

        if (config.isPushNotificationOptedOut()) {
            Logger.verbose("Core_MoEDispatcher updateFeatureConfigForOptOutIfRequired() : Push opted out clearing Push Token.");
            // Push opt-out clears the stored push token on each app open while the opt-out lasts.
            config.clearPushToken();
        }
    }
}
