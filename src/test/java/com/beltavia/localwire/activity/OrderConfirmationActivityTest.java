/*
 * Covers the screen shown after a purchase. A helper builds its input intent from a Gson-parsed
 * deal, with or without a success status. After the status text is checked, the main looper is
 * advanced past two seconds so the delayed step runs. Success must finish the screen and open the
 * bought deal with a success flag and a claim status set. Failure must finish the screen without
 * opening anything.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.model.DealModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a purchase the outcome shows for two seconds; a success then opens the bought deal. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrderConfirmationActivityTest {

    /**
     * The deal carries only its serial and title; success adds order_status "success". Failure
     * leaves the extra out entirely, so the screen treats a missing status as failure.
     */
    private static Intent outcome(boolean success) {
        DealModel deal = new Gson().fromJson("{\"dealsno\":5,\"title\":\"Pizza for two\"}", DealModel.class);
        Intent intent = new Intent().putExtra("deal", deal);
        return success ? intent.putExtra("order_status", "success") : intent;
    }

    @Test
    public void successOpensTheBoughtDeal() {
        TestSession.signIn("buyer", "Buyer");
        OrderConfirmationActivity activity = Robolectric.buildActivity(OrderConfirmationActivity.class, outcome(true)).setup().get();
        assertEquals("Transaction Success", ((TextView) activity.findViewById(R.id.tv_tran_status)).getText().toString());
        // Advancing by 2100 ms lands just past the two-second delay, so the follow-up has run.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyDealDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("success", next.getStringExtra("order"));
        // The JSON given to the screen has no claim status, so the 1 read here was set by the
        // screen before forwarding the deal.
        assertEquals(1, ((DealModel) next.getParcelableExtra("deal")).getClaimStatus());
    }

    @Test
    public void failureShowsAndCloses() {
        // Failure is checked without signing in.
        OrderConfirmationActivity activity = Robolectric.buildActivity(OrderConfirmationActivity.class, outcome(false)).setup().get();
        assertEquals("Transaction Failed", ((TextView) activity.findViewById(R.id.tv_tran_status)).getText().toString());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        // Null means no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
