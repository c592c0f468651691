/*
 * Gives core code access to an optional geofence module, loaded by class name when the singleton
 * is first built, and forwards sync and fence-update calls to it. A call is dropped when the
 * module is absent, the context is null, the SDK is disabled or the location service is off.
 */
package com.moengage.core.geofence;

import android.content.Context;

import com.moengage.core.InitConfig;
import com.moengage.core.Logger;
import com.moengage.core.SdkConfig;

public final class GeofenceManager {

	private GeofenceHandler geofenceHandler;

	private static GeofenceManager instance;

	private GeofenceManager() {
		loadHandler();
	}

	public static GeofenceManager getInstance() {
		if (instance == null) {
			synchronized (GeofenceManager.class) {
				if (instance == null) {
					instance = new GeofenceManager();
				}
			}
		}
		return instance;
	}

	private void loadHandler() {
		try {
			// Loading by reflection means that a missing module only leaves the handler null
			// instead of causing a failure.
			geofenceHandler =
					(GeofenceHandler) Class.forName("com.moengage.geofence.internal.LocationHandlerImpl").newInstance();
		} catch (Exception e) {
			Logger.debug("Core_GeoManager loadHandler() : Geofence module not found.");
		}
	}

	/**
	 * Returns null in every gated case, so callers must null-check the result as the two methods
	 * below do.
	 */
	public GeofenceHandler getGeofenceHandler(final Context context) {
		if (context == null) {
			return null;
		}
		if (!SdkConfig.getInstance().isSdkEnabled) {
			return null;
		}
		if (InitConfig.getInstance().isLocationServiceEnabled) {
			return geofenceHandler;
		} else {
			return null;
		}
	}

	public void triggerBackgroundSync(Context context) {
		final GeofenceHandler handler = getGeofenceHandler(context);
		if (handler != null) {
			handler.scheduleBackgroundSync(context);
		}
	}

	public void updateGeofences(Context context) {
		final GeofenceHandler handler = getGeofenceHandler(context);
		if (handler != null) {
			handler.updateFenceAndLocation(context);
		}
	}
}
