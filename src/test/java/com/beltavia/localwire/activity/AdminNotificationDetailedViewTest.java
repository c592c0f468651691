/*
 * Builds posts by the "Localwire Team" user directly in the server's store and opens
 * AdminNotificationDetailedView with the intent a push would carry: the post id as text plus a
 * "from" value of 101. The screen loads the post from the server after setup, so every check waits
 * on the content text. The second test keeps one controller and delivers a new intent while the
 * screen is shown, so the same screen must load the second post.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An admin notification opened from its push shows the post; back leads to the dashboard. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdminNotificationDetailedViewTest {

    @Test
    public void pushedPostIsShown() {
        Store store = TestSession.server();
        // The post's author, added with 1 where signed-in users get 0; its name is what
        // profile_name must show, not the signed-in user's.
        Store.User team = store.addUser("localwire", "Localwire Team", 1);
        // signIn adds a second user and stores its session, so the screen's request is made by a
        // signed-in user.
        TestSession.signIn("maya", "Maya Rao");
        Store.Post post = new Store.Post();
        post.id = store.nextId();
        // The urlId is built from the id, e.g. id 3 gives "p3".
        post.urlId = "p" + post.id;
        post.userId = team.id;
        post.content = "Street fair on Sunday from 10 am";
        post.time = Store.now();
        // Put straight into the store's posts map under its id; no request adds it.
        store.posts.put(post.id, post);

        // post_id is sent as text, e.g. "3", not as a number; 101 is passed as it stands.
        Intent fromPush = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AdminNotificationDetailedView.class)
                .putExtra("post_id", String.valueOf(post.id)).putExtra("from", 101);
        AdminNotificationDetailedView view = Robolectric.buildActivity(AdminNotificationDetailedView.class, fromPush).setup().get();
        TextView content = view.findViewById(R.id.content_text);
        // The text arrives only once the server's reply has been handled.
        assertTrue(TestSession.await(() -> content.getText().toString().equals(post.content)));
        assertEquals("Localwire Team", ((TextView) view.findViewById(R.id.profile_name)).getText().toString());

        view.findViewById(R.id.backlayout).performClick();
        // Back from a push-opened screen starts the dashboard rather than only closing.
        assertEquals(DashBoardActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondPushWhileShownShowsTheNewPost() {
        Store store = TestSession.server();
        Store.User team = store.addUser("localwire", "Localwire Team", 1);
        TestSession.signIn("maya", "Maya Rao");
        Store.Post first = new Store.Post();
        first.id = store.nextId();
        first.urlId = "p" + first.id;
        first.userId = team.id;
        first.content = "Street fair on Sunday from 10 am";
        first.time = Store.now();
        // Both posts are in the store before the screen opens, so only the intent decides which
        // one is shown.
        store.posts.put(first.id, first);
        Store.Post second = new Store.Post();
        second.id = store.nextId();
        second.urlId = "p" + second.id;
        second.userId = team.id;
        second.content = "Water supply off on Monday";
        second.time = Store.now();
        store.posts.put(second.id, second);

        Intent fromPush = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AdminNotificationDetailedView.class)
                .putExtra("post_id", String.valueOf(first.id)).putExtra("from", 101);
        ActivityController<AdminNotificationDetailedView> controller =
                Robolectric.buildActivity(AdminNotificationDetailedView.class, fromPush).setup();
        AdminNotificationDetailedView view = controller.get();
        TextView content = view.findViewById(R.id.content_text);
        assertTrue(TestSession.await(() -> content.getText().toString().equals(first.content)));

        // the next push is tapped while this screen is still open
        controller.pause().newIntent(new Intent(fromPush).putExtra("post_id", String.valueOf(second.id))).resume();
        // The same content view is read again, so the new post must replace the old one in place.
        assertTrue(TestSession.await(() -> content.getText().toString().equals(second.content)));
    }
}
