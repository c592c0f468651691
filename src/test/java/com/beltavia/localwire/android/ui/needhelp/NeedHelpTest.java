/*
 * Exercises the help-request screens against the test Store. setUp signs Asha in and stores the
 * location 12.97,77.59. openAskHelp fills AskHelpActivity, answers the map picker through a stored
 * location pref and submits until the OTP field appears. Tests then enter the store's OTP or a
 * different one. Others seed requests and read the two list pages of HelpAroundActivity, a details
 * card opened by a deep link, and the owner's share, complete and delete actions. The helpers
 * click, walk views and poll, and waitFor fails the test when TestSession.await gives up.
 */
package com.beltavia.localwire.android.ui.needhelp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.DashBoardActivityTest;
import com.beltavia.localwire.activity.MapMarker;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help requests around the user, asking for help with an OTP-checked phone, a request's card. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NeedHelpTest {

    /**
     * The contact number entered in the form and the key for which store.lastOtp returns the code.
     */
    private static final String PHONE = "9876543210";
    private Store store;
    private Store.User me;

    @Before
    public void setUp() {
        store = TestSession.server();
        me = TestSession.signIn("asha", "Asha");
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "12.97,77.59");
    }

    /** Content, phone and a picked location; the OTP the server made is entered, then the post is stored. */
    @Test
    public void askForHelpIsPostedAfterOtp() {
        AskHelpActivity ask = openAskHelp();
        // The store keeps the OTP it generated for this phone, so the test can type the right
        // code.
        ask.etOtp.setText(store.lastOtp(PHONE));
        click(ask.btnVerifyOtp);
        waitFor(ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());
        Store.Help help = store.helps.values().iterator().next();
        assertEquals("Need a ladder for an hour", help.content);
        assertEquals(me.id, help.userId);
        assertEquals(PHONE, help.contact);
        // 12.98 is the latitude set in openAskHelp's picker pref, not setUp's 12.97, so the marked
        // location is what gets posted.
        assertEquals(12.98, help.markedLat, 1e-9);
    }

    /** A wrong OTP keeps the screen open and posts nothing. */
    @Test
    public void wrongOtpPostsNothing() {
        AskHelpActivity ask = openAskHelp();
        // Chooses "000000" unless that is the real code, then "111111", so the entered OTP always
        // differs from the store's.
        ask.etOtp.setText("000000".equals(store.lastOtp(PHONE)) ? "111111" : "000000");
        click(ask.btnVerifyOtp);
        waitFor(() -> shows(ask, "Wrong OTP"));
        assertFalse(ask.isFinishing());
        assertTrue(store.helps.isEmpty());
    }

    /** From the dashboard's "My help requests": open requests nearby, "My Requests" the user's own; filter 2 asks again. */
    @Test
    public void helpAroundAndMyRequests() {
        Store.User ravi = store.addUser("ravi", "Ravi", 0);
        store.addHelp(ravi.id, "Lost dog near the park", "9000000001", 12.971, 77.591);
        store.addHelp(me.id, "Need a ladder", PHONE, 12.972, 77.592);
        store.addHelp(ravi.id, "Far away", "9000000002", 28.6, 77.2);
        store.addHelp(ravi.id, "Found a plumber, thanks", "9000000003", 12.97, 77.59).status = 2;
        HelpAroundActivity activity = DashBoardActivityTest.openFromDashboard(R.id.my_help, HelpAroundActivity.class);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        HelpAroundFragment around = (HelpAroundFragment) pages.get(0);
        HelpAroundFragment mine = (HelpAroundFragment) pages.get(1);
        // The nearby page must show two of the four seeded requests and My Requests only Asha's
        // one.
        waitFor(() -> count(around) == 2 && count(mine) == 1);

        assertTrue(shows(around.header, "Filter"));
        click(around.header);
        FiltersDialog filters = (FiltersDialog) activity.getSupportFragmentManager().findFragmentByTag("FiltersDialog");
        assertTrue(shows(filters.rdTwo, "Completed"));
        click(filters.rdTwo);
        // After the filter the nearby list holds only the request with status 2, the one labelled
        // Completed.
        waitFor(() -> count(around) == 1 && shows(activity, "Found a plumber, thanks"));
    }

    /** A deep link opens one request's card; call, map and share hand on to other apps. */
    @Test
    public void helpDetailsCardAndActions() {
        Store.User ravi = store.addUser("ravi", "Ravi", 0);
        Store.Help help = store.addHelp(ravi.id, "Lost dog near the park", "9000000001", 12.971, 77.591);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), HelpAroundDetailsActivity.class)
                .putExtra("urlid", help.urlId).putExtra("from", 101);
        HelpAroundDetailsActivity details = Robolectric.buildActivity(HelpAroundDetailsActivity.class, link).setup().get();
        waitFor(() -> shows(details, "Lost dog near the park"));
        assertTrue(shows(details, "Contact: 9000000001"));

        click(details.tvCall);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
        click(details.findViewById(R.id.ll_location));
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(ShowPostOnMap.class.getName(), map.getComponent().getClassName());
        // The map intent carries the request's coordinates joined as "lat,long".
        assertEquals("12.971,77.591", map.getStringExtra("lat_long"));
        click(details.shareTwitter);
        // Sharing starts a chooser, so the actual share intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/helparound/" + help.urlId));
    }

    /** From "My Requests" the owner shares a card as a picture, marks it completed, then deletes it. */
    @Test
    public void markCompletedThenDelete() {
        store.addHelp(me.id, "Need a ladder", PHONE, 12.972, 77.592);
        Store.Help help = store.addHelp(me.id, "Need a drill", PHONE, 12.972, 77.592);
        HelpAroundActivity activity = Robolectric.buildActivity(HelpAroundActivity.class).setup().get();
        HelpAroundFragment mine = (HelpAroundFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // Selecting the My Requests tab makes its page load and bind rows; row returns null until
        // a row is bound, so the wait checks both.
        activity.tabLayout.getTabAt(1).select();
        waitFor(() -> count(mine) == 2 && row(mine, 0) != null);
        click(row(mine, 0).findViewById(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());

        assertTrue(shows(row(mine, 0).findViewById(R.id.btn_need_hrlp), "Need help"));
        // The Need help button opens the menu dialog; Completed and then the dialog's positive
        // button mark the request.
        click(row(mine, 0).findViewById(R.id.btn_need_hrlp));
        click(menu(activity).completed);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // help is "Need a drill", the later of the two added, so row 0 holds the newest request;
        // the store's object itself moves to status 2.
        waitFor(() -> help.status == 2 && row(mine, 0).findViewById(R.id.btn_complted).getVisibility() == View.VISIBLE);

        click(row(mine, 0).findViewById(R.id.menu));
        click(menu(activity).deletePost);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Deletion shows up as status 0 on the store's entry and one request left in the list.
        waitFor(() -> help.status == 0 && count(mine) == 1);
    }

    private static View row(HelpAroundFragment page, int position) {
        // Returns null while no holder is bound at that position.
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = page.mList.getRecyclerView().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static NeedHelpMenuDialogFragment menu(HelpAroundActivity activity) {
        // The help menu is found under the tag "FeedsMenuDialogFragment".
        return (NeedHelpMenuDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FeedsMenuDialogFragment");
    }

    private AskHelpActivity openAskHelp() {
        AskHelpActivity ask = Robolectric.buildActivity(AskHelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AskHelpActivity.class)).setup().get();
        // Each form field must be on screen; its resource entry name is the failure message.
        for (View field : new View[]{ask.postcontent, ask.etNum, ask.notificationShowMobile, ask.rlAddLocation, ask.postSubmit}) {
            assertTrue(ask.getResources().getResourceEntryName(field.getId()), TestSession.onScreen(field));
        }
        ask.postcontent.setText("Need a ladder for an hour");
        ask.etNum.setText(PHONE);
        click(ask.rlAddLocation);
        Intent picker = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(MapMarker.class.getName(), picker.getComponent().getClassName());
        // what MapMarker's save leaves behind
        PrefUtils.putString(ask.getString(R.string.PREF_NEW_POST_LAT_LNG), "12.98,77.6");
        // The result carries no data; the activity takes the location from the pref set just
        // above.
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, null);
        click(ask.postSubmit);
        // The OTP field appearing shows the submit reached the server and a code was made.
        waitFor(() -> ask.etOtp.getVisibility() == View.VISIBLE);
        return ask;
    }

    /** A tap, then the main looper runs (the app's click listeners take one tap per looper turn). */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // Matches whole text only, via contentEquals, searching children depth-first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static int count(HelpAroundFragment page) {
        // Counts 0 while the page has no adapter yet.
        return page.adapter == null ? 0 : page.adapter.getItemCount();
    }

    private static void waitFor(BooleanSupplier condition) {
        assertTrue(TestSession.await(condition));
    }
}
