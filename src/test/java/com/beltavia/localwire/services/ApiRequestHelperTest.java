package com.beltavia.localwire.services;

import android.app.Activity;
import android.content.Intent;

import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.EditCommentActivity;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reply rules of ApiRequestHelper.postWithProgress, through a comment edit the server answers. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiRequestHelperTest {

    private Store store;
    private Store.Comment comment;

    @Before
    public void setUp() {
        store = TestSession.server();
        Store.User maya = TestSession.signIn("maya", "Maya Rao");
        comment = new Store.Comment();
        comment.id = store.nextId();
        comment.userId = maya.id;
        comment.text = "Lovely park";
        store.comments.put(comment.id, comment);
    }

    @After
    public void tearDown() {
        TestSession.releaseApp();
    }

    private EditCommentActivity save(int commentId, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCommentActivity.class)
                .putExtra("post_id", "7").putExtra("comment_id", String.valueOf(commentId))
                .putExtra("isFromComment", true).putExtra("post_content", "Lovely park");
        EditCommentActivity activity = Robolectric.buildActivity(EditCommentActivity.class, intent).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.edit_text)).setText(text);
        activity.findViewById(R.id.save).performClick();
        return activity;
    }

    @Test
    public void replyIdsReachListenerOrUser() {
        // 1: the listener gets the reply and the screen returns the edit.
        EditCommentActivity saved = save(comment.id, "Lovely park, clean too");
        assertTrue(TestSession.await(saved::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
        assertEquals("Lovely park, clean too", comment.text);

        // 0: someone else's comment; the server's messageString is shown and the screen stays.
        Store.Comment other = new Store.Comment();
        other.id = store.nextId();
        other.userId = store.addUser("ravi", "Ravi", 0).id;
        store.comments.put(other.id, other);
        EditCommentActivity refused = save(other.id, "Mine now");
        assertTrue(TestSession.await(() -> TestSession.message(refused).equals("You can edit only your own comment")));
        assertTrue(!refused.isFinishing());

        // -1: the session no longer matches; signed out and back to MainActivity.
        PrefUtils.putString(refused.getString(R.string.PREF_SESSION_TOKEN), "stale");
        EditCommentActivity expired = save(comment.id, "Again");
        Intent next = TestSession.nextStarted(expired);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefUtils.getString(expired.getString(R.string.PREF_USER_ID), ""));
    }
}
