/*
 * Checks that a new push token handed to the app's messaging service ends up among the SDK push
 * ids held by the server store. setUp prepares the store, a signed-in user and the SDK with an app
 * id before each test. The test then builds the service with Robolectric and feeds it the token.
 */
package com.moengage.firebase.internal;

import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.receivers.NotificationMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertTrue;

/** The new token the app's messaging service receives is registered with the SDK's server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TokenHandlerTest {

    private Store store;

    @Before
    public void setUp() throws Exception {
        store = TestSession.server();
        TestSession.signIn("maya", "Maya Rao");
        TestSession.sdk("LOCALWIRE01");
    }

    @Test
    public void newTokenReachesServer() {
        NotificationMessagingService service = Robolectric.buildService(NotificationMessagingService.class).create().get();
        // The token arrives with a "|ID|1|:" prefix, but only the text after it is expected in the
        // store.
        service.onNewToken("|ID|1|:fcm-token-42");
        // The check is passed to TestSession.await as a condition, not asserted once.
        assertTrue(TestSession.await(() -> store.sdkPushIds.containsValue("fcm-token-42")));
    }
}
