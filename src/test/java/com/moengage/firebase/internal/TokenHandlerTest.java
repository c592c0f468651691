/*
 * Starts a local server store, signs in a user and sets up the SDK, then hands a new token to the
 * app's messaging service and waits for it to reach either the server's push-id records or a
 * listener set on the Firebase helper. The teardown clears that listener.
 */
package com.moengage.firebase.internal;

import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.receivers.NotificationMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.firebase.MoEFireBaseHelper;
import com.moengage.firebase.push.FirebaseMessageListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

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

    @After
    public void tearDown() {
        // Clears the listener on the shared helper so the one set in newTokenReachesAppListener
        // does not carry over into later tests.
        MoEFireBaseHelper.getInstance().setListener(null);
    }

    @Test
    public void newTokenReachesServer() {
        // Builds the service through Robolectric so onCreate has run before the token is
        // delivered.
        NotificationMessagingService service = Robolectric.buildService(NotificationMessagingService.class).create().get();
        service.onNewToken("|ID|1|:fcm-token-42");
        // The store is expected to hold only the text after the prefix, while the listener test
        // expects the full string unchanged.
        assertTrue(TestSession.await(() -> store.sdkPushIds.containsValue("fcm-token-42")));
    }

    /** The app's own Firebase listener is told of the new token the messaging service receives. */
    @Test
    public void newTokenReachesAppListener() {
        List<String> tokens = new ArrayList<>();
        MoEFireBaseHelper.getInstance().setListener(new FirebaseMessageListener() {
            public void onNewToken(String token) {
                tokens.add(token);
            }

            public void onMessageReceived(RemoteMessage message) {
            }
        });
        NotificationMessagingService service = Robolectric.buildService(NotificationMessagingService.class).create().get();
        service.onNewToken("|ID|1|:fcm-token-43");
        assertTrue(TestSession.await(() -> tokens.contains("|ID|1|:fcm-token-43")));
    }
}
