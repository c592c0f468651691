/*
 * Loads an event by its url id, as a push would, and checks that its fields are on screen. It then
 * checks that the call and share buttons increment the counters stored on the store's event, and
 * that the main button starts BuyEventActivity for a result. A fake chat app is registered with
 * the package manager so the direct-share button has a target it can resolve. Started activities
 * are read from one queue, so each step reads its intent straight after its click.
 */
package com.beltavia.localwire.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;


import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An event opened from a push is loaded by its url id and shown in full; call and share are counted; the main button books. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EventDetailActivityTest {

    @Test
    public void loadsCountsCallAndShareAndOpensBooking() throws Exception {
        Store store = TestSession.server();
        TestSession.signIn("visitor", "Visitor");
        Store.User owner = store.addUser("townhall", "Town Hall", 1);
        Store.Event event = store.addEvent(owner.id, "Jazz evening", 250, 12.9, 77.6);
        // A contact number is set so the call button has a number to dial.
        event.contact = "5550100";
        event.partnered = 1;

        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent().putExtra("post_id", event.urlId).putExtra("from", 101)).setup().get();
        TextView title = activity.findViewById(R.id.deal_title);
        TestSession.await(() -> title.getText().toString().equals("Jazz evening"));
        assertEquals("Jazz evening", title.getText().toString());
        // Each view must lie within the screen, and the failure message is the view's resource
        // entry name, so a failure names the view.
        for (int id : new int[]{R.id.deal_title, R.id.start_date, R.id.tvEndDate, R.id.deal_price, R.id.shar_url,
                R.id.tr_show_on_map, R.id.shareWA}) {
            assertTrue(activity.getResources().getResourceEntryName(id), TestSession.onScreen(activity.findViewById(id)));
        }

        activity.findViewById(R.id.btn_call).performClick();
        // Lets work posted by the click handler run before the next click.
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.shar_url).performClick();
        ShadowLooper.idleMainLooper();
        // Both counters are raised by server calls that complete asynchronously, hence the wait
        // before asserting.
        TestSession.await(() -> event.callCount == 1 && event.shareCount == 1);
        assertEquals(1, event.callCount);
        assertEquals(1, event.shareCount);

        // Registers an activity with an ACTION_SEND text/plain filter so queries for that kind of
        // share resolve to this package in the test.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, send);
        activity.findViewById(R.id.shareWA).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share intent is aimed at the registered package, and its text includes the event
        // title.
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Jazz evening"));
        // This second share is counted as well, taking the share count from 1 to 2.
        TestSession.await(() -> event.shareCount == 2);
        assertEquals(2, event.shareCount);

        activity.findViewById(R.id.post_submit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult booking = shadowOf(activity).getNextStartedActivityForResult();
        // Skips queued implicit intents without a component until the explicit booking intent is
        // reached.
        while (booking != null && booking.intent.getComponent() == null) {
            booking = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(BuyEventActivity.class.getName(), booking.intent.getComponent().getClassName());
        // The booking screen is started for a result with request code 110.
        assertEquals(110, booking.requestCode);
    }
}
