/*
 * Tracks a new push token and an app close, then checks that one report request carries both to
 * the server and that the local batch is deleted afterwards. A second test turns encryption on,
 * waits for the config sync, and checks that the exit event still reaches the server. Both tests
 * share the Store's request and event lists, which setUp recreates with the SDK for each test.
 */
package com.moengage.core.datasync;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.receivers.NotificationMessagingService;
import com.moengage.core.AttributeCache;
import com.moengage.core.DataSyncJob;
import com.moengage.core.InitConfig;
import com.moengage.core.MoEDispatcher;
import com.moengage.core.SdkConfig2;
import com.moengage.core.repository.RepositoryProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the SDK tracked (the new token, the app going to background) reaches the SDK's server in one batch. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DataManagerTest {

    private Store store;
    private Context app;

    @Before
    public void setUp() {
        store = TestSession.server();
        app = TestSession.sdk("LOCALWIRE01");
    }

    /**
     * The trailing space after the app id keeps a longer id that starts with the same characters
     * from being counted.
     */
    private long reports() {
        return store.sdkRequests.stream().filter(r -> r.startsWith("/v2/sdk/report/LOCALWIRE01 ")).count();
    }

    @Test
    public void trackedEventsReachServer() {
        // A new token from the messaging service is tracked as a token event with the push id.
        Robolectric.buildService(NotificationMessagingService.class).create().get().onNewToken("fcm-token-42");
        MoEDispatcher dispatcher = MoEDispatcher.getInstance(app);
        dispatcher.onAppClose();
        // onAppClose must have scheduled job 90001 with DataSyncJob; a null job here fails on the
        // next line.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(90001);
        assertEquals(DataSyncJob.class.getName(), job.getService().getClassName());

        // Flushing sends the batch now instead of waiting for the scheduled job.
        dispatcher.flushEvents();
        assertTrue(TestSession.await(() -> reports() == 1));
        String report = store.sdkRequests.stream().filter(r -> r.startsWith("/v2/sdk/report/")).findFirst().get();
        for (String sent : new String[]{"\"push_id\":\"fcm-token-42\"", "\"app_id\":\"LOCALWIRE01\""}) {
            assertTrue(sent, report.contains(sent));
        }
        // the server keeps the report's events one by one: each kept event's name
        List<String> names = store.sdkEvents.stream().map(e -> e.replaceAll("(?s).*?\"event_name\":\"([^\"]*)\".*", "$1"))
                .collect(Collectors.toList());
        assertTrue(names.toString(), names.containsAll(Arrays.asList("TOKEN_EVENT", "MOE_APP_EXIT")));
        // a batch the server accepted is deleted
        assertTrue(TestSession.await(() -> AttributeCache.getInstance(app).getDataPoints(100).isEmpty()));
    }

    /** With encryption on, after the config sync, the report goes out encrypted and its events still reach the server. */
    @Test
    public void encryptedReportReachesServer() {
        SdkConfig2.getInstance().isEncryptionEnabled = true;
        MoEDispatcher dispatcher = MoEDispatcher.getInstance(app);
        dispatcher.trackAppOpenEvents();
        // The exit is tracked only after the sync time is set, so the report is built once the
        // config sync has finished.
        assertTrue(TestSession.await(() -> RepositoryProvider.INSTANCE.getRepository(app, InitConfig.getInstance()).getLastConfigSyncTime() > 0));
        dispatcher.onAppClose();
        dispatcher.flushEvents();
        assertTrue(TestSession.await(() -> store.sdkEvents.stream().anyMatch(e -> e.contains("\"event_name\":\"MOE_APP_EXIT\""))));
    }
}
