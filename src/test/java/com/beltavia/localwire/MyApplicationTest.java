/*
 * Checks what MyApplication's start leaves in process-wide statics: the Retrofit base URL from the
 * URL string, the API service, the initialised ImageLoader and the video proxy cache. It then
 * follows one activity through its lifecycle to show getCurrentActivity tracks the resumed screen
 * and is cleared on pause.
 */
package com.beltavia.localwire;


import com.beltavia.localwire.activity.SupportActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The application's start sets up the request layer, the image loaders, the video cache and screen tracking. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startUpSetsUpTheAppsServices() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        // The base URL must equal the resource text exactly, as Retrofit reports it.
        assertEquals(app.getString(R.string.URL), MyApplication.getRetrofit().baseUrl().toString());
        assertNotNull(MyApplication.getApiService());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(MyApplication.proxyCache);

        ActivityController<SupportActivity> screen = Robolectric.buildActivity(SupportActivity.class).setup();
        assertSame(screen.get(), app.getCurrentActivity());
        screen.pause();
        // Pausing alone clears it; no stop or destroy is needed.
        assertNull(app.getCurrentActivity());
        // No assertion follows: the call only has to complete without throwing.
        app.logScreenView("Support");
    }
}
