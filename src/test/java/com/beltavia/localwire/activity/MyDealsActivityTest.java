/*
 * Checks the bought-deals list and one deal's detail page against a store holding one order. The
 * order is built by hand and put straight into the store's order list. The list is reached through
 * the dashboard helper, and its first row is clicked after a forced layout. The intent that click
 * starts then builds the detail page, which is checked for its fields and on-screen views. Finally
 * the claim-token button is checked to add exactly one payment to the store.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;


import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My bought deals, opened from the dashboard's "My deals", and one deal's page with its order, QR code and claim token request, all of it on screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyDealsActivityTest {

    @Test
    public void listsBoughtDealAndShowsItsOrder() throws InterruptedException {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("buyer", "Buyer");
        Store.User seller = store.addUser("pizzaplace", "Pizza Place", 1);
        Store.Deal deal = store.addDeal(seller.id, "Pizza for two", 199, 299, 12.9, 77.6);
        // A second deal from the same seller has no order, so a list count of one shows that only
        // bought deals are listed, not every deal.
        store.addDeal(seller.id, "Haircut", 99, 150, 12.9, 77.6);
        Store.DealOrder order = new Store.DealOrder();
        order.sno = store.nextId();
        // The order id is the serial number as text, and the detail page must show exactly this
        // string.
        order.orderId = String.valueOf(order.sno);
        order.dealId = deal.sno;
        order.buyerId = me.id;
        order.price = deal.dealPrice;
        order.buyTime = Store.now();
        store.dealOrders.add(order);

        MyDealsActivity activity = DashBoardActivityTest.openFromDashboard(R.id.my_deals, MyDealsActivity.class);
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        // The adapter is set and filled after a reply, so the count is read only once rows exist.
        TestSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("My Deals", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // A RecyclerView creates view holders only during layout, so without this measure and
        // layout, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click must start the details screen, and the started intent is reused below to
        // build it.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MyDealDetailsActivity.class.getName(), next.getComponent().getClassName());

        MyDealDetailsActivity page = Robolectric.buildActivity(MyDealDetailsActivity.class, next).setup().get();
        TextView orderId = page.findViewById(R.id.tvOrderId);
        // The details load asynchronously, and the order id showing means the page has been
        // filled.
        TestSession.await(() -> orderId.getText().toString().equals(order.orderId));
        assertEquals(order.orderId, orderId.getText().toString());
        assertEquals("Pizza for two", ((TextView) page.findViewById(R.id.deal_title)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.img_result)).getDrawable());
        // Each view is checked on its own, with the resource entry name as the failure message so
        // a failure names the view that is off screen.
        for (int id : new int[]{R.id.tvCouponCode, R.id.img_result, R.id.tvOrderId, R.id.tvBroughtOn, R.id.shar_url}) {
            assertTrue(page.getResources().getResourceEntryName(id), TestSession.onScreen(page.findViewById(id)));
        }

        page.findViewById(R.id.post_submit).performClick();
        // The claim-token request counts as done once the store records a single payment.
        TestSession.await(() -> store.payments.size() == 1);
        assertEquals(1, store.payments.size());
    }
}
