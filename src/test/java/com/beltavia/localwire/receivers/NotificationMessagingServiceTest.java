/*
 * Feeds RemoteMessages into a created NotificationMessagingService while a user is signed in, and
 * inspects what it posts to the NotificationManager through Robolectric. push() clears earlier
 * notifications, delivers one message and requires exactly one notification, so each call checks a
 * single message on its own. The routing test sends the same payload under each source code and
 * checks the activity that the content intent targets. A payload marked as coming from the SDK
 * must instead open its default_action link as ACTION_VIEW.
 */
package com.beltavia.localwire.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.AdminNotificationDetailedView;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.DealDetailActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.EventDetailActivity;
import com.beltavia.localwire.activity.ProfileActivity;
import com.beltavia.localwire.activity.ProfileConnectionsActivity;
import com.beltavia.localwire.activity.SplashScreen;
import com.beltavia.localwire.android.ui.connector.ConnectorsActivity;
import com.beltavia.localwire.android.ui.needhelp.HelpAroundDetailsActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push from the app's server opens the screen of its source; the SDK's pushes go to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessagingServiceTest {

    private NotificationMessagingService service;
    private NotificationManager manager;

    @Before
    public void setUp() {
        TestSession.server();
        TestSession.signIn("maya", "Maya Rao");
        // Created but never started; onMessageReceived is called on it directly.
        service = Robolectric.buildService(NotificationMessagingService.class).create().get();
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification push(Map<String, String> data) {
        // Cancelling first means getAllNotifications holds only the notification for this message.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void eachSourceOpensItsScreen() {
        // Source codes 1 to 10 each map to a screen, with 1 and 2 sharing one; 42, absent from
        // that list, must fall back to SplashScreen.
        Object[][] routes = {{"1", DetailedPostActivity.class}, {"2", DetailedPostActivity.class},
                {"3", ProfileConnectionsActivity.class}, {"4", ProfileActivity.class},
                {"5", AdminNotificationDetailedView.class}, {"6", DealDetailActivity.class},
                {"7", EventDetailActivity.class}, {"8", HelpAroundDetailsActivity.class},
                {"9", ConnectorsActivity.class}, {"10", DashBoardActivity.class}, {"42", SplashScreen.class}};
        for (Object[] route : routes) {
            Map<String, String> data = new HashMap<>();
            data.put("postid", "31");
            data.put("source", (String) route[0]);
            // Only the source changes between messages, so any difference in the target comes from
            // it alone.
            data.put("usertype", "0");
            data.put("title", "Localwire");
            data.put("message", "Ravi reacted (" + route[0] + ")");
            Notification shown = push(data);
            assertEquals("Localwire", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Intent target = shadowOf(shown.contentIntent).getSavedIntent();
            // The source code is the assertion message, so a failure names the route that went
            // wrong.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), target.getComponent().getClassName());
        }
    }

    @Test
    public void sdkPushIsShownBySdk() {
        Map<String, String> data = new HashMap<>();
        // push_from marks the message for the SDK; this payload has no source field at all.
        data.put("push_from", "moengage");
        data.put("title", "Deals near you");
        data.put("message", "Half price at Ravi's Bakery");
        data.put("default_action", "https://postshare.example/deals");
        Notification shown = push(data);
        assertEquals("Deals near you", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent returns the intent the PendingIntent was built with.
        Intent target = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        assertEquals("https://postshare.example/deals", target.getDataString());
    }
}
