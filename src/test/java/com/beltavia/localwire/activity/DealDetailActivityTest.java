/*
 * Opens DealDetailActivity by a deal's urlId, as a push or link would, waits until the store's
 * deal has loaded, and checks the call counter and the purchase flow. store.paid decides how a
 * purchase ends. When true, the OrderConfirmationActivity intent carries order_status and
 * store.dealOrders gains an order for the signed-in buyer. When false, neither happens. The paid
 * case goes on through the confirmation screen to MyDealDetailsActivity and checks that it shows
 * the stored order id.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A deal opened by its url id (push / link), its call count, and buying it (the bought deal then opens). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DealDetailActivityTest {

    private Store store;
    private Store.Deal deal;
    private Store.User me;

    @Before
    public void setUp() {
        store = TestSession.server();
        me = TestSession.signIn("buyer", "Buyer");
        Store.User seller = store.addUser("pizzaplace", "Pizza Place", 1);
        deal = store.addDeal(seller.id, "Pizza for two", 199, 299, 12.9, 77.6);
    }

    /**
     * Waits for the loaded title and then asserts it, so every test starts from a screen already
     * filled from the store.
     */
    private DealDetailActivity open() throws InterruptedException {
        Intent link = new Intent().putExtra("post_id", deal.urlId).putExtra("islike", true).putExtra("from", 101);
        DealDetailActivity activity = Robolectric.buildActivity(DealDetailActivity.class, link).setup().get();
        TextView title = activity.findViewById(R.id.deal_title);
        TestSession.await(() -> title.getText().toString().equals(deal.title));
        assertEquals("Pizza for two", title.getText().toString());
        return activity;
    }

    @Test
    public void loadsCountsCallsAndBuysWhenPaid() throws InterruptedException {
        // Must be set before the purchase is made; the unpaid test leaves paid at its default,
        // which is how its purchase fails.
        store.paid = true;
        DealDetailActivity activity = open();
        activity.findViewById(R.id.btn_call).performClick();
        // The call is counted on the server asynchronously. The tap also starts an intent without
        // a component, which nextNonDial later skips.
        TestSession.await(() -> deal.callCount == 1);
        assertEquals(1, deal.callCount);

        activity.findViewById(R.id.post_submit).performClick();
        Intent[] next = new Intent[1];
        // The purchase finishes asynchronously, so the queue is polled until an explicit intent
        // appears.
        TestSession.await(() -> (next[0] = nextNonDial(activity)) != null);
        assertEquals(OrderConfirmationActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].hasExtra("order_status"));
        assertEquals(1, store.dealOrders.size());
        assertEquals(me.id, store.dealOrders.get(0).buyerId);

        // After "Transaction Success" the bought deal opens with its order
        OrderConfirmationActivity confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class, next[0]).setup().get();
        // Advances the main looper 2100 ms of virtual time so delayed work posted by the
        // confirmation screen runs and starts the next screen.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        MyDealDetailsActivity bought = Robolectric.buildActivity(MyDealDetailsActivity.class,
                shadowOf(confirmation).getNextStartedActivity()).setup().get();
        TextView orderId = bought.findViewById(R.id.tvOrderId);
        String order = store.dealOrders.get(0).orderId;
        TestSession.await(() -> orderId.getText().toString().equals(order));
        assertEquals(order, orderId.getText().toString());
    }

    @Test
    public void unpaidPurchaseFails() throws InterruptedException {
        DealDetailActivity activity = open();
        activity.findViewById(R.id.post_submit).performClick();
        Intent[] next = new Intent[1];
        TestSession.await(() -> (next[0] = nextNonDial(activity)) != null);
        assertEquals(OrderConfirmationActivity.class.getName(), next[0].getComponent().getClassName());
        // The absence of order_status is what separates a failed purchase from a successful one on
        // the confirmation intent.
        assertFalse(next[0].hasExtra("order_status"));
        assertTrue(store.dealOrders.isEmpty());
    }

    /**
     * Drains the started-activity queue past intents without a component and returns the first
     * explicit one, or null when the queue is empty. Skipped intents are consumed and cannot be
     * read again.
     */
    private static Intent nextNonDial(DealDetailActivity activity) {
        Intent i = shadowOf(activity).getNextStartedActivity();
        while (i != null && i.getComponent() == null) i = shadowOf(activity).getNextStartedActivity();
        return i;
    }
}
