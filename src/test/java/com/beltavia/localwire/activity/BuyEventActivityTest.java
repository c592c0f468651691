/*
 * Tests booking on a paid event and registering for a free one against the server's store. setUp
 * empties the store, signs in the visitor and adds an event owner; each test then reads
 * store.tickets to see what the server kept. A booking goes from EventDetailActivity to
 * BuyEventActivity through a start-for-result intent, and store.paid decides whether the purchase
 * goes through.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.model.EventData;
import com.google.gson.Gson;

import org.junit.Before;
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

/** Booking tickets from the event page (paid only), and registering for the pop-up's event. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BuyEventActivityTest {

    private Store store;
    /**
     * The signed-in visitor, whose id must be the ticket's buyer.
     */
    private Store.User me;
    private Store.User owner;

    @Before
    public void setUp() {
        store = TestSession.server();
        me = TestSession.signIn("visitor", "Visitor");
        // The events' owner, added with 1 and distinct from the signed-in visitor.
        owner = store.addUser("townhall", "Town Hall", 1);
    }

    @Test
    public void booksTicketsOnlyWhenPaid() throws InterruptedException {
        // 250 is the ticket price: two tickets later total 500.0.
        Store.Event event = store.addEvent(owner.id, "Jazz evening", 250, 12.9, 77.6);
        // Set on the store's record before the page is built, so the page's reply already carries
        // it.
        event.partnered = 1;
        EventDetailActivity page = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent().putExtra("post_id", event.urlId).putExtra("from", 101)).setup().get();
        // The title appearing shows the page's reply has been handled, so the submit acts on
        // loaded data.
        TestSession.await(() -> ((TextView) page.findViewById(R.id.deal_title)).getText().toString().equals("Jazz evening"));
        page.findViewById(R.id.post_submit).performClick();
        // Runs the task the click posted, so the start is recorded before it is read.
        ShadowLooper.idleMainLooper();
        // The page starts the booking for a result; that intent carries the event to
        // BuyEventActivity.
        ShadowActivity.IntentForResult booking = shadowOf(page).getNextStartedActivityForResult();

        BuyEventActivity buy = Robolectric.buildActivity(BuyEventActivity.class, booking.intent).setup().get();
        buy.findViewById(R.id.plus).performClick();
        // From one ticket, plus makes two: 2 x 250 = 500, shown as "500.0", the text of a double.
        assertEquals("500.0", ((TextView) buy.findViewById(R.id.total_amount)).getText().toString());
        buy.findViewById(R.id.post_submit).performClick();
        // With store.paid false the purchase fails, the message shows and no ticket is kept.
        TestSession.await(() -> shows(buy.getWindow().getDecorView(), "Payment not completed"));
        assertTrue(shows(buy.getWindow().getDecorView(), "Payment not completed"));
        assertTrue(store.tickets.isEmpty());

        // Set on the store the server reads, so the next submit goes through.
        store.paid = true;
        buy.findViewById(R.id.post_submit).performClick();
        TestSession.await(buy::isFinishing);
        // On success the screen closes with RESULT_OK for the page that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());
        assertEquals(1, store.tickets.size());
        // A count of 2 matches the single plus tap.
        assertEquals(2, store.tickets.get(0).count);
        assertEquals(me.id, store.tickets.get(0).buyerId);
    }

    @Test
    public void registersWithAContactOnly() throws InterruptedException {
        Store.Event event = store.addEvent(owner.id, "Park clean-up", 0, 12.9, 77.6);
        // Only eventsno and title are given, eventsno taken from the stored event's sno so the
        // registration points at it.
        EventData data = new Gson().fromJson("{\"eventsno\":" + event.sno + ",\"title\":\"Park clean-up\"}", EventData.class);
        EventRegisterActivity register = Robolectric.buildActivity(EventRegisterActivity.class,
                new Intent().putExtra("event", data)).setup().get();

        register.findViewById(R.id.post_submit).performClick();
        // Nothing was typed, so the form refuses at once, without a request.
        assertTrue(shows(register.getWindow().getDecorView(), "Please enter your name and an email or phone number"));

        ((TextView) register.findViewById(R.id.email)).setText("visitor@mail.example");
        register.findViewById(R.id.post_submit).performClick();
        // No name was typed, yet the ticket's name is "Visitor", the profile name signIn stored.
        TestSession.await(register::isFinishing);
        assertEquals(1, store.tickets.size());
        assertEquals("Visitor", store.tickets.get(0).name);
        assertEquals("visitor@mail.example", store.tickets.get(0).email);
    }

    /**
     * Unlike TestSession.shows, the text must match exactly and visibility is not checked.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
