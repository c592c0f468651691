package com.moengage.geofence.internal;

import android.Manifest;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.moe.pushlibrary.models.GeoLocation;
import com.moengage.core.Logger;
import com.moengage.core.MoEngage;
import com.moengage.core.SdkConfig;
import com.moengage.core.SdkConfig2;
import com.moengage.core.model.SyncJobParameters;
import com.moengage.core.task.TaskManager;
import com.moengage.core.task.TaskRunnable;
import com.moengage.geofence.internal.model.GeofenceCampaign;
import com.moengage.geofence.internal.model.GeofenceFetchResponse;
import com.moengage.geofence.internal.repository.GeofenceApiManager;
import com.moengage.geofence.internal.repository.GeofenceNetworkClient;
import com.moengage.geofence.internal.repository.GeofenceStorage;
import com.moengage.geofence.internal.repository.LocationRepository;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the push SDK's geofence-module GeofenceManager: fetches the geofence campaigns
 * around the device's last location (else the one the SDK stored) from the SDK's server
 * (LocationRepository), registers them with Play Services' geofencing client, reports a fence's
 * transition to the server (TransitionReceiver), and schedules the background campaign sync
 * (CampaignSyncJob).
 */
public class GeofenceManager {

    private static final int SYNC_JOB_ID = 90007;

    private static GeofenceManager instance;

    private final Context context;
    private final LocationRepository repository;

    private GeofenceManager(Context context) {
        this.context = context;
        repository = new LocationRepository(new GeofenceStorage(context),
                new GeofenceNetworkClient(new GeofenceApiManager()));
    }

    public static GeofenceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GeofenceManager.class) {
                if (instance == null) {
                    instance = new GeofenceManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /** Syncs on the SDK's worker thread, then releases the job. */
    public void syncWithJob(final SyncJobParameters jobParameters) {
        TaskManager.getInstance().executeRunnable(new TaskRunnable() {
            @Override
            public void execute() {
                syncLocation();
                jobParameters.jobCompleteListener.jobComplete(jobParameters);
            }
        });
    }

    /** Periodic sync of the geofence campaigns, at the background sync interval. */
    public void scheduleBackgroundSync() {
        if (!SdkConfig2.getInstance().isGeofenceBackgroundSyncEnabled) {
            return;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(SYNC_JOB_ID, new ComponentName(context, CampaignSyncJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(SdkConfig.getConfig().backgroundSyncInterval)
                .build();
        scheduler.schedule(job);
    }

    /** Updates the fences for the given location (null: the last known one) off the caller's thread. */
    public void updateFenceAndLocation(final GeoLocation location) {
        TaskManager.getInstance().executeRunnable(new TaskRunnable() {
            @Override
            public void execute() {
                syncFences(location != null ? location : lastLocation());
            }
        });
    }

    /** Fetches and registers the fences around the last known location (blocking). */
    public void syncLocation() {
        syncFences(lastLocation());
    }

    /** The device's last fix from the fused location provider, else the location the SDK stored. */
    private GeoLocation lastLocation() {
        Location fix = LocationServices.getFusedLocationProviderClient(context).getLastLocation().getResult();
        return fix != null ? new GeoLocation(fix.getLatitude(), fix.getLongitude()) : repository.getLastLocation();
    }

    public void removeGeofences() {
        List<String> requestIds = repository.getRequestIds();
        if (requestIds.isEmpty()) {
            return;
        }
        try {
            LocationServices.getGeofencingClient(context).removeGeofences(requestIds);
        } catch (Throwable t) {
            Logger.error("Geofence_GeofenceManager removeGeofences() : ", t);
        }
    }

    private void syncFences(GeoLocation location) {
        if (location == null) {
            Logger.info("Geofence_GeofenceManager syncFences() : No location known, nothing to sync.");
            return;
        }
        try {
            repository.setLastLocation(location);
            GeofenceFetchResponse response = repository.fetchGeofence(location, MoEngage.isAppForeground());
            if (!response.isSuccess) {
                return;
            }
            removeGeofences();
            addGeofences(response.campaignList);
            repository.saveRequestIds(response.campaignList);
        } catch (Exception e) {
            Logger.error("Geofence_GeofenceManager syncFences() : ", e);
        }
    }

    private void addGeofences(List<GeofenceCampaign> campaigns) {
        if (campaigns == null || campaigns.isEmpty()) {
            return;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Logger.info("Geofence_GeofenceManager addGeofences() : No location permission, fences not registered.");
            return;
        }
        for (GeofenceCampaign campaign : campaigns) {
            Geofence.Builder builder = new Geofence.Builder()
                    .setRequestId(campaign.requestId)
                    .setCircularRegion(campaign.location.latitude, campaign.location.longitude, campaign.radius)
                    .setTransitionTypes(campaign.transitionType)
                    .setExpirationDuration(campaign.expiryDuration);
            if (campaign.loiteringDelay != -1) {
                builder.setLoiteringDelay(campaign.loiteringDelay);
            }
            if (campaign.responsiveness > 0) {
                builder.setNotificationResponsiveness(campaign.responsiveness);
            }
            // one intent per fence, its request id as the data, so that a transition names its fence
            Intent hit = new Intent(context, TransitionReceiver.class)
                    .setData(Uri.fromParts("geofence", campaign.requestId, null));
            try {
                PendingIntent intent = PendingIntent.getBroadcast(context, 0, hit,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                LocationServices.getGeofencingClient(context).addGeofences(new GeofencingRequest.Builder()
                        .addGeofences(Collections.singletonList(builder.build())).build(), intent);
            } catch (Throwable t) {
                Logger.error("Geofence_GeofenceManager addGeofences() : ", t);
            }
        }
    }

    /**
     * Gets a fence's transition (a proximity alert: entering or not) and reports the hit of that fence
     * at the device's last location through LocationRepository, off the main thread.
     */
    public static class TransitionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final GeofenceManager manager = getInstance(context);
            final String requestId = intent.getData().getSchemeSpecificPart();
            final String transition = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false) ? "enter" : "exit";
            TaskManager.getInstance().executeRunnable(new TaskRunnable() {
                @Override
                public void execute() {
                    manager.repository.geofenceHit(manager.lastLocation(), requestId, transition, MoEngage.isAppForeground());
                }
            });
        }
    }
}
