/*
 * Contract that a geofence module implements for fence, location and background sync updates.
 */
package com.moengage.core.geofence;

import android.content.Context;

public interface GeofenceHandler {

	void updateFenceAndLocation(Context context);

	void scheduleBackgroundSync(Context context);
}
