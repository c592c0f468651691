/*
 * Drives MyService through Robolectric's service controller and direct onStartCommand calls,
 * reading its foreground notification and stop state from the shadow. A started service posts a
 * notification titled "ssss" whose text counts refreshes, and 2.5 seconds of main-looper time
 * bring the count to 3. The "stop" action or an intent with no action stops it.
 */
package com.beltavia.localwire.uploadservice;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The debug foreground service shows "ssss" and counts its refreshes; any other action stops it. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    @Test
    public void startShowsCountingNotificationAndStopEndsIt() {
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class, new Intent("start")).create().startCommand(0, 1);
        // 2.5 seconds of simulated time must yield a count of exactly 3; a second refresh loop
        // would push it higher.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowService service = shadowOf(controller.get());
        assertEquals("ssss", shadowOf(service.getLastForegroundNotification()).getContentTitle());
        assertEquals("3", shadowOf(service.getLastForegroundNotification()).getContentText());

        controller.withIntent(new Intent("stop")).startCommand(0, 2);
        assertTrue(service.isForegroundStopped());
        assertTrue(service.isStoppedBySelf());
    }

    /** A sticky restart (no intent) resumes the notification, a second start runs no second loop, and no action stops it. */
    @Test
    public void restartWithoutIntentResumesAndNoActionStops() {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        service.onStartCommand(null, 0, 1);
        // This start arrives while the loop from the null start is running; the count still reads
        // 3, so only one loop advances it.
        service.onStartCommand(new Intent("restart"), 0, 2);
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("3", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());

        service.onStartCommand(new Intent(), 0, 3);
        // Another 2.5 seconds pass after the stop, yet the count stays 3, so the loop ends
        // together with the service.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(3, service.notificationCount);
        Robolectric.buildService(MyService.class).create().get().onStartCommand(new Intent(), 0, 1); // stopping one not running
    }
}
