/*
 * Drives the deal detail screen against the store that TestSession.server() hands back. setUp
 * gives every test a signed-in buyer, a seller and one deal, and open() starts the screen from the
 * deal's url id, as a push or a link would. The two purchase tests compare the intents the screen
 * starts and the orders the store records, with and without store.paid. The paid test then follows
 * the started intents through the confirmation screen to the bought deal's page. The pinch test
 * feeds the photo preview dialog synthetic two-finger events made by pinch().
 */
package com.beltavia.localwire.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.myphotoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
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

    /**
     * Set afresh by setUp before each test; the tests read the recorded orders and call counts
     * back through these fields.
     */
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

    private DealDetailActivity open() throws InterruptedException {
        // The deal is named only by its url id, not by its sno, which is the push and link route;
        // the other extras are passed as they stand.
        Intent link = new Intent().putExtra("post_id", deal.urlId).putExtra("islike", true).putExtra("from", 101);
        DealDetailActivity activity = Robolectric.buildActivity(DealDetailActivity.class, link).setup().get();
        TextView title = activity.findViewById(R.id.deal_title);
        // The return value of await is ignored here; if the title never arrives, the assertEquals
        // below is what fails.
        TestSession.await(() -> title.getText().toString().equals(deal.title));
        assertEquals("Pizza for two", title.getText().toString());
        return activity;
    }

    @Test
    public void loadsCountsCallsAndBuysWhenPaid() throws InterruptedException {
        // With paid left at its default, as in unpaidPurchaseFails, the same buy click yields a
        // confirmation without an order status and no stored order.
        store.paid = true;
        DealDetailActivity activity = open();
        activity.findViewById(R.id.btn_call).performClick();
        TestSession.await(() -> deal.callCount == 1);
        assertEquals(1, deal.callCount);

        activity.findViewById(R.id.post_submit).performClick();
        // A one-element array, so the polling lambda can keep the intent it found.
        Intent[] next = new Intent[1];
        // Each nextNonDial call takes intents off the shadow's queue, so a found intent has to be
        // kept in next[0] or it is lost.
        TestSession.await(() -> (next[0] = nextNonDial(activity)) != null);
        assertEquals(OrderConfirmationActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].hasExtra("order_status"));
        assertEquals(1, store.dealOrders.size());
        assertEquals(me.id, store.dealOrders.get(0).buyerId);

        // After "Transaction Success" the bought deal opens with its order
        OrderConfirmationActivity confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class, next[0]).setup().get();
        // Moves the main looper's clock 2100 ms on, so any task the confirmation posted with a
        // delay up to that length runs before its next started activity is read.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        MyDealDetailsActivity bought = Robolectric.buildActivity(MyDealDetailsActivity.class,
                shadowOf(confirmation).getNextStartedActivity()).setup().get();
        TextView orderId = bought.findViewById(R.id.tvOrderId);
        // The store holds just the one order from the buy click, and its id is what the bought
        // deal's page must show.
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
        // In the unpaid case the confirmation is still started, but without the order status
        // extra.
        assertFalse(next[0].hasExtra("order_status"));
        assertTrue(store.dealOrders.isEmpty());
    }

    /** In the deal's photo preview, spreading two fingers to twice their distance zooms the photo twice. */
    @Test
    public void pinchInPreviewFollowsFingers() throws InterruptedException {
        DealDetailActivity activity = open();
        activity.findViewById(R.id.image).performClick();
        // Runs the click's posted work, so the preview dialog exists before getLatestDialog is
        // read.
        ShadowLooper.idleMainLooper();
        Dialog preview = ShadowDialog.getLatestDialog();
        View window = preview.getWindow().getDecorView();
        PhotoView photo = (PhotoView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // The fingers are centred on the dialog window's decor view, so the pinch lands on the
        // photo.
        float x = window.getWidth() / 2f, y = window.getHeight() / 2f;

        // The fingers go down 150 px apart, one above the other; the pinch is taken up once they
        // have moved past the touch slop, at 200 px apart, and they then spread to 400 px.
        long down = SystemClock.uptimeMillis();
        // Finger 0 goes down 75 px above the centre, and finger 1 joins 75 px below it, 150 px
        // apart in all.
        window.dispatchTouchEvent(pinch(down, 0, MotionEvent.ACTION_DOWN, x, y, 75, 1));
        // POINTER_DOWN carries the index of the finger that joined (1), shifted into the action's
        // pointer index bits.
        window.dispatchTouchEvent(pinch(down, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 75, 2));
        for (int step = 0; step <= 20; step++) {
            // With half = 100 + 5 × step, the gap grows from 200 px at step 0 to 400 px at step
            // 20, one event every 10 ms from 20 ms to 220 ms.
            window.dispatchTouchEvent(pinch(down, 20 + 10 * step, MotionEvent.ACTION_MOVE, x, y, 100 + 5 * step, 2));
        }
        window.dispatchTouchEvent(pinch(down, 230, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 200, 2));
        window.dispatchTouchEvent(pinch(down, 240, MotionEvent.ACTION_UP, x, y, 200, 1));
        // The pinch is taken up at a 200 px gap and ends at 400 px, so the expected scale is 400 /
        // 200 = 2. The tolerance of 0.15 allows for the span the detector starts from.
        assertEquals(2.0f, photo.getScale(), 0.15f);
    }

    /** A touch event of one or two fingers, half apart above and below (x, y), at down + at ms. */
    private static MotionEvent pinch(long down, long at, int action, float x, float y, float half, int fingers) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = x;
            places[i].y = i == 0 ? y - half : y + half;
            places[i].pressure = 1;
            places[i].size = 1;
        }
        // Built at down + at ms, with meta and button state 0, precision 1 on both axes, and
        // device, edge flags, source and flags all 0.
        return MotionEvent.obtain(down, down + at, action, fingers, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static Intent nextNonDial(DealDetailActivity activity) {
        // Skips started intents that name no component, and returns null once the queue is empty.
        Intent i = shadowOf(activity).getNextStartedActivity();
        while (i != null && i.getComponent() == null) i = shadowOf(activity).getNextStartedActivity();
        return i;
    }
}
