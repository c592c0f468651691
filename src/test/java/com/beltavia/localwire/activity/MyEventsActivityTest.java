/*
 * Mirrors the deals test for event bookings. A hand-built ticket for one of two events is put in
 * the store. The list, opened from the dashboard, must show only that booking. A laid-out row
 * click starts the ticket page, which must show the order id, ticket count and QR code on screen.
 * Its button must add one payment to the store.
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

/** My booked events, opened from the dashboard's "My events", and one booking's ticket page with its order, QR code and token request, all of it on screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyEventsActivityTest {

    @Test
    public void listsBookingAndShowsItsTicket() throws InterruptedException {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("buyer", "Buyer");
        Store.User owner = store.addUser("townhall", "Town Hall", 1);
        Store.Event event = store.addEvent(owner.id, "Jazz evening", 250, 12.9, 77.6);
        // The second event has no ticket, so a list count of one shows that only booked events are
        // listed.
        store.addEvent(owner.id, "Book fair", 0, 12.9, 77.6);
        Store.Ticket order = new Store.Ticket();
        order.sno = store.nextId();
        order.orderId = String.valueOf(order.sno);
        order.eventId = event.sno;
        order.buyerId = me.id;
        order.count = 2;
        // The cost is two tickets at the event price of 250.
        order.cost = 500;
        order.boughtOn = Store.now();
        store.tickets.add(order);

        MyEventsActivity activity = DashBoardActivityTest.openFromDashboard(R.id.my_events, MyEventsActivity.class);
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        // Rows appear only after the reply is handled.
        TestSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Layout is forced so the row's view holder exists and can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MyEventDetailsActivity.class.getName(), next.getComponent().getClassName());

        MyEventDetailsActivity page = Robolectric.buildActivity(MyEventDetailsActivity.class, next).setup().get();
        TextView orderId = page.findViewById(R.id.tvOrderId);
        // The ticket page fills in asynchronously, and the order id appearing marks it as loaded.
        TestSession.await(() -> orderId.getText().toString().equals(order.orderId));
        assertEquals(order.orderId, orderId.getText().toString());
        // The count field shows the ticket count of the order, not the cost.
        assertEquals("2", ((TextView) page.findViewById(R.id.tvNoOfTickets)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.img_result)).getDrawable());
        // The resource entry name is the failure message, so a failure names the view that is off
        // screen.
        for (int id : new int[]{R.id.img_result, R.id.tvOrderId, R.id.tvBroughtOn, R.id.tvNoOfTickets, R.id.shar_url}) {
            assertTrue(page.getResources().getResourceEntryName(id), TestSession.onScreen(page.findViewById(id)));
        }

        page.findViewById(R.id.post_submit).performClick();
        // The token request is complete once the store holds exactly one payment.
        TestSession.await(() -> store.payments.size() == 1);
        assertEquals(1, store.payments.size());
    }
}
