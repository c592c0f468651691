package com.beltavia.localwire.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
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

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings of a user who signed up with a password; the social and business variants. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsPageTest {

    private Store.User user;

    @Before
    public void setUp() {
        TestSession.server();
        user = TestSession.signIn("maya", "Maya Rao");
        // A non-empty server password makes this a password account for the update and deactivate
        // flows.
        user.password = "secret";
        // Both toggles start at "1", so a click that turns one off shows as "0".
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_NOTIFICATION_ON_OFF), "1");
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_CONTACT_ON_OFF), "1");
    }

    /** Clicks the settings row whose title is the given text (and lets its dialog finish showing). */
    private static void clickRow(View root, String title) {
        View row = find(root, title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Lets a dialog opened by the click finish showing before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // contentEquals also matches styled (non-String) text. The search is depth-first and
        // returns the first match, or null if none is found.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String pref(int key) {
        return PrefUtils.getString(RuntimeEnvironment.getApplication().getString(key), "");
    }

    private static AlertDialog awaitAlert(String message) {
        // Asserts that the latest dialog is showing with exactly this message within the wait; an
        // earlier dialog with other text keeps it polling.
        assertTrue(TestSession.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Deactivates through the row and the dialogs, then checks the signed-out result. */
    private void deactivate(Activity page, String row, String password) {
        clickRow(page.findViewById(R.id.tableView), row);
        // Taken right after the click, the latest dialog is the confirmation the row opened.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Callers pass null for social users, and then no password field is filled.
        if (password != null) ((EditText) confirm.findViewById(R.id.password)).setText(password);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAlert("Your account has been deactivated successfully.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(user.deactivated);
        // A signed-out app has an empty stored user id.
        assertEquals("", pref(R.string.PREF_USER_ID));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void togglesAndPasswordReachServerAndPreferences() {
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();
        for (String row : new String[]{"Notifications", "Show my phone number", "Show my profile in people around",
                "Distance units", "Update password", "Deactivate account"}) {
            // The row title is the failure message, so a missing row is named.
            assertTrue(row, TestSession.onScreen(find(page.tableView, row)));
        }
        assertTrue(TestSession.onScreen(page.notificationToggle));
        assertTrue(TestSession.onScreen(page.contactToggle));
        page.notificationToggle.performClick();
        assertTrue(TestSession.await(() -> pref(R.string.PREF_NOTIFICATION_ON_OFF).equals("0")));
        page.contactToggle.performClick();
        assertTrue(TestSession.await(() -> pref(R.string.PREF_CONTACT_ON_OFF).equals("0")));
        page.profileToggle.performClick();
        assertTrue(TestSession.await(() -> pref(R.string.PREF_PROFILE_ON_OFF).equals("0")));
        // Each toggle must also reach the server's copy of the user, not just the preferences.
        assertEquals(0, user.notfOnOff);
        assertEquals(0, user.contactOnOff);
        assertEquals(0, user.profileOnOff);

        // Changing the password issues a new session, so the test waits until the stored token
        // differs from this one.
        String oldSession = user.session;
        clickRow(page.tableView, "Update password");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.old_password)).setText("secret");
        ((EditText) dialog.findViewById(R.id.new_password)).setText("n3w-secret");
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText("n3w-secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSession.await(() -> !pref(R.string.PREF_SESSION_TOKEN).equals(oldSession)));
        // The stored token must be exactly the server's new session.
        assertEquals(user.session, pref(R.string.PREF_SESSION_TOKEN));
        assertEquals("n3w-secret", user.password);
    }

    @Test
    public void deactivateFromTheDashboardSignsOut() {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        dashboard.findViewById(R.id.settings).performClick();
        Intent toSettings = shadowOf(dashboard).getNextStartedActivity();
        // The dashboard must open SettingsPage itself; its intent is reused to build the page.
        assertEquals(SettingsPage.class.getName(), toSettings.getComponent().getClassName());
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class, toSettings).setup().get();
        deactivate(page, "Deactivate account", "secret");
        // Returning RESULT_OK from settings makes the dashboard start the login screen.
        shadowOf(dashboard).receiveResult(toSettings, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void socialUserSettings() {
        // An empty password marks the account as a social sign-in.
        user.password = "";
        FbSettingsNormal page = Robolectric.buildActivity(FbSettingsNormal.class).setup().get();
        page.contactToggle.performClick();
        assertTrue(TestSession.await(() -> pref(R.string.PREF_CONTACT_ON_OFF).equals("0")));
        assertEquals(0, user.contactOnOff);
        deactivate(page, "Deactivate account", null);
    }

    @Test
    public void businessUserSettings() {
        user.password = "";
        FbBusSettings page = Robolectric.buildActivity(FbBusSettings.class).setup().get();
        assertTrue(TestSession.onScreen(find(page.findViewById(R.id.tableView), "Auto Play Video")));
        clickRow(page.findViewById(R.id.tableView), "Distance units");
        // Item 0 is kilometres, stored with a leading space as " km".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(" km", pref(R.string.PREF_DISTANCE_APPEND_STRING));
        deactivate(page, "Deactivate account", null);
    }
}
