/*
 * Checks that shared links reach URLSchemeActivity through the manifest's intent filters and are
 * routed by kind. Post, event, deal and help-around links carry their ids in extras, section links
 * open the dashboard on a tab index, and a bare name opens that user's profile. A name the server
 * does not know shows a message, and a signed-out user is sent to the splash screen.
 */
package com.beltavia.localwire.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.android.ui.needhelp.HelpAroundDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A shared link, as the app's own share code writes it, opens the screen of its kind. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class URLSchemeActivityTest {

    /** Opens the link as a phone would: the manifest's filter must send it to this screen. */
    private URLSchemeActivity open(String link) {
        // Adds the browsable category so that only filters open to links from a browser match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ComponentName target = view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        // The link is the failure message, and a failed resolve compares as null.
        assertEquals(link, URLSchemeActivity.class.getName(), target == null ? null : target.getClassName());
        return Robolectric.buildActivity(URLSchemeActivity.class, view).setup().get();
    }

    private Intent follow(String link, Class<?> expected) {
        Intent next = TestSession.nextStarted(open(link));
        assertEquals(link, expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void eachLinkKindOpensItsScreen() {
        Store.User ravi = TestSession.server().addUser("ravi", "Ravi K", 1);
        TestSession.signIn("maya", "Maya Rao");
        // The id reaches the next screen as the string "12".
        assertEquals("12", follow("https://postshare.example/post/12", DetailedPostActivity.class).getStringExtra("post_id"));
        assertEquals("ev7", follow("http://www.neighborhub.example/event/ev7", EventDetailActivity.class).getStringExtra("post_id"));
        assertEquals("dl3", follow("http://www.neighborhub.example/deal/dl3", DealDetailActivity.class).getStringExtra("post_id"));
        Intent help = follow("https://helpapp.example/helparound/h9", HelpAroundDetailsActivity.class);
        assertEquals("h9", help.getStringExtra("urlid"));
        // A help-around link also carries "from" set to 101.
        assertEquals(101, help.getIntExtra("from", 0));
        // Each section maps to a fixed tab index on any of these hosts: events 4, deals 5,
        // help-around 3 and feed 0.
        assertEquals(4, follow("http://go.neighborhub.example/events", DashBoardActivity.class).getIntExtra("tabIndex", -1));
        assertEquals(5, follow("http://links.example/deals", DashBoardActivity.class).getIntExtra("tabIndex", -1));
        assertEquals(3, follow("https://postshare.example/helparound", DashBoardActivity.class).getIntExtra("tabIndex", -1));
        assertEquals(0, follow("https://postshare.example/feed", DashBoardActivity.class).getIntExtra("tabIndex", -1));
        // A single path segment is read as a user name, here ravi.
        Intent profile = follow("http://www.app.example/ravi", ProfileActivity.class);
        assertEquals(String.valueOf(ravi.id), profile.getStringExtra("UserId"));
        // ravi was added with business 1, which the profile intent passes on.
        assertEquals(1, profile.getIntExtra("isBusinessUser", 0));
    }

    @Test
    public void unknownUserAndSignedOutLinks() {
        // A fresh server with no sign-in, so the app is signed out.
        TestSession.server();
        URLSchemeActivity link = open("https://postshare.example/nobody");
        // The wait's result is ignored; the assertEquals below reports the message if it never
        // arrives.
        TestSession.await(() -> TestSession.message(link).length() > 0);
        assertEquals("Sorry, user doesn't exist", TestSession.message(link));
        // An unknown user name starts no screen.
        assertNull(org.robolectric.Shadows.shadowOf(link).getNextStartedActivity());
        // While signed out, even a valid post link goes to SplashScreen.
        follow("https://postshare.example/post/12", SplashScreen.class);
    }
}
