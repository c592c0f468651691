/*
 * Tests the bought-deals list and a bought deal's page against the store. The first test stores
 * one order by hand, opens My deals from the dashboard, and follows the first row to the page.
 * There it checks the order fields and QR image on screen, and that the claim-token request
 * records a payment. page() builds the page from a deal parsed out of JSON, and rotate() destroys
 * it as a rotation would. The other tests show that work finishing after a rotation does not
 * crash, and that a token reply cut off mid-body still hides the wait dialog.
 */
package com.beltavia.localwire.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.model.DealModel;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;


import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        store.addDeal(seller.id, "Haircut", 99, 150, 12.9, 77.6);
        Store.DealOrder order = new Store.DealOrder();
        // The order uses the store's next id as both its sno and, as text, its order id. It
        // belongs only to the pizza deal, so the unbought haircut deal must stay out of the list.
        order.sno = store.nextId();
        order.orderId = String.valueOf(order.sno);
        order.dealId = deal.sno;
        order.buyerId = me.id;
        order.price = deal.dealPrice;
        order.buyTime = Store.now();
        store.dealOrders.add(order);

        // openFromDashboard, from DashBoardActivityTest, opens the screen through the dashboard's
        // My deals entry.
        MyDealsActivity activity = DashBoardActivityTest.openFromDashboard(R.id.my_deals, MyDealsActivity.class);
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.list)).getRecyclerView();
        TestSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("My Deals", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // RecyclerView creates view holders only in a layout pass, so without this measure and
        // layout at 1080 × 1920, position 0 would have no holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MyDealDetailsActivity.class.getName(), next.getComponent().getClassName());

        MyDealDetailsActivity page = Robolectric.buildActivity(MyDealDetailsActivity.class, next).setup().get();
        TextView orderId = page.findViewById(R.id.tvOrderId);
        TestSession.await(() -> orderId.getText().toString().equals(order.orderId));
        assertEquals(order.orderId, orderId.getText().toString());
        assertEquals("Pizza for two", ((TextView) page.findViewById(R.id.deal_title)).getText().toString());
        // By now the page has put an image into img_result, the QR code the class comment names.
        assertNotNull(((ImageView) page.findViewById(R.id.img_result)).getDrawable());
        for (int id : new int[]{R.id.tvCouponCode, R.id.img_result, R.id.tvOrderId, R.id.tvBroughtOn, R.id.shar_url}) {
            // The resource entry name becomes the failure message, so a failure names the view
            // that is not on screen.
            assertTrue(page.getResources().getResourceEntryName(id), TestSession.onScreen(page.findViewById(id)));
        }

        // The submit button sends the claim-token request, which the store records as a payment.
        page.findViewById(R.id.post_submit).performClick();
        TestSession.await(() -> store.payments.size() == 1);
        assertEquals(1, store.payments.size());
    }

    /** A bought deal's page, from the deal the list hands it. */
    private static ActivityController<MyDealDetailsActivity> page() {
        // Only the fields the page reads from its deal extra are filled in; the order id is "7".
        DealModel deal = new Gson().fromJson("{\"title\":\"Pizza for two\",\"orderid\":\"7\",\"startdate\":\"2024-01-01 10:00:00\","
                + "\"enddate\":\"2024-02-01 10:00:00\",\"buytime\":\"2024-01-05 10:00:00\"}", DealModel.class);
        return Robolectric.buildActivity(MyDealDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyDealDetailsActivity.class).putExtra("deal", deal)).setup();
    }

    /** Destroys the page as a rotation does, closing the windows it leaves as the system does then. */
    private static void rotate(ActivityController<MyDealDetailsActivity> page) {
        // After the activity is destroyed, closeAll removes the windows still tied to its token,
        // as the system does after a rotation, so leftover dialogs are gone too.
        page.pause().stop().destroy();
        WindowManagerGlobal.getInstance().closeAll(page.get().getActivityToken(), "MyDealDetailsActivity", "Activity");
    }

    @Test
    public void rotatedBeforeTheQrCodeIsMadeIsNoCrash() {
        List<Runnable> held = new ArrayList<>();
        // The AsyncTask work the page starts is held in the list and not run, so it can finish
        // only after the page is gone.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        rotate(page());
        held.forEach(Runnable::run);
        // Runs the results the held tasks posted back to the main thread; the test passes if
        // nothing throws.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rotatedWhileTheTokenLoadsIsNoCrash() {
        Store store = TestSession.server();
        ActivityController<MyDealDetailsActivity> page = page();
        // Waits for the page's first wait dialog to close before the token request is started.
        TestSession.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        page.get().findViewById(R.id.post_submit).performClick();
        // Rotates straight after the click, so the token reply arrives at a destroyed page.
        rotate(page);
        TestSession.await(() -> store.payments.size() == 1);
        // Any reply work still in flight runs after the payment is recorded, against the destroyed
        // page.
        TestSession.settle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tokenReplyCutOffClosesTheWait() throws Exception {
        TestSession.server();
        StandInServer.stop(); // a server on the token host that drops the connection inside the body
        // The TLS key comes from the keystore file named by the test.tls.keystore system property.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("test.tls.keystore"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, "changeit".toCharArray());
        // The SunJSSE provider is named explicitly, with Conscrypt turned off for the class.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        try (ServerSocket server = ssl.getServerSocketFactory().createServerSocket(443, 5, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                // Accepts one connection and reads request lines up to the blank line that ends
                // the headers. It then promises a 100-byte body, sends only its first few bytes
                // and closes, which cuts the reply off inside the body.
                try (Socket s = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) ;
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"access_token\"".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            MyDealDetailsActivity page = page().get();
            // The same dialog is waited on after the page loads and again after the click, so the
            // test relies on the page reusing it for the token request.
            Dialog wait = ShadowDialog.getLatestDialog();
            TestSession.await(() -> !wait.isShowing());
            page.findViewById(R.id.post_submit).performClick();
            // If the cut-off reply left the wait showing, this wait times out and assertFalse
            // fails.
            TestSession.await(() -> !wait.isShowing());
            assertFalse(wait.isShowing());
        }
    }
}
