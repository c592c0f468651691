/*
 * Starts MyService with the "start" action and advances the main looper clock so that its
 * scheduled refreshes run. It then reads the foreground notification's title and count. A second
 * start command with "stop" goes through the same ServiceController, so it reaches the same
 * instance, which must leave the foreground and stop itself.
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
        // The count asserted below, "3", depends on how many refreshes fall within these 2500 ms
        // of looper time, so changing the duration changes the expected text.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowService service = shadowOf(controller.get());
        assertEquals("ssss", shadowOf(service.getLastForegroundNotification()).getContentTitle());
        assertEquals("3", shadowOf(service.getLastForegroundNotification()).getContentText());

        // withIntent swaps the intent on the same controller, so the stop command reaches the
        // instance that is showing the notification.
        controller.withIntent(new Intent("stop")).startCommand(0, 2);
        assertTrue(service.isForegroundStopped());
        assertTrue(service.isStoppedBySelf());
    }
}
