/*
 * setUp seeds a post owned by the signed-in user, with one comment from another user and three
 * likers. It opens DetailedPostActivity by post id, as notifications and links do, and waits until
 * the post text is shown. The tests then check the comment and like counts and previews, and the
 * edit round trip. That round trip only works because the post's author is the signed-in user.
 * Results from the editor are delivered by hand, since Robolectric does not return them on its
 * own.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import standin.Store;

import static com.beltavia.localwire.adapters.home.PostHolderTest.await;
import static com.beltavia.localwire.adapters.home.PostHolderTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post detail opened by a post id (as notifications and links open it). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DetailedPostActivityTest {

    private Store store;
    private Store.Post post;
    private DetailedPostActivity detail;

    @Before
    public void setUp() {
        store = TestSession.server();
        Store.User me = TestSession.signIn("asha", "Asha");
        Store.User ravi = store.addUser("ravi", "Ravi", 0);
        post = store.addPost(me.id, "Water supply cut on Sunday", 17.44, 78.38);
        // Built directly in the store, like the comment helper in CommentsActivityTest, so it is
        // already there when the detail first loads.
        Store.Comment c = new Store.Comment();
        c.id = store.nextId();
        c.postId = post.id;
        c.userId = ravi.id;
        c.text = "Which streets?";
        c.time = Store.now();
        store.comments.put(c.id, c);
        // Three entries keyed by user id give the "3 Likes" expected in whoLiked.
        post.likes.put(ravi.id, store.nextId());
        post.likes.put(store.addUser("meena", "Meena", 0).id, store.nextId());
        post.likes.put(store.addUser("kiran", "Kiran", 0).id, store.nextId());
        detail = Robolectric.buildActivity(DetailedPostActivity.class,
                new Intent().putExtra("post_id", String.valueOf(post.id)).putExtra("from", 100)).setup().get();
        await(() -> hasText(detail.findViewById(R.id.content_text), "Water supply cut on Sunday"));
    }

    /** The detail previews the post's comments. */
    @Test
    public void commentPreview() {
        // One comment gives the singular form "1 Comment".
        assertEquals("1 Comment", ((TextView) detail.findViewById(R.id.tvCommentsCount)).getText().toString());
        await(() -> hasText(detail.findViewById(R.id.comments_container), "Which streets?"));
    }

    /** The detail shows who liked the post, every liker's row on a phone's screen. */
    @Test
    public void whoLiked() {
        assertEquals("3 Likes", ((TextView) detail.findViewById(R.id.tvLikesCount)).getText().toString());
        await(() -> hasText(detail.findViewById(R.id.likes_container), "Kiran"));
        // Rows are read from the layout inside likes_container; child 2 is the third liker.
        ViewGroup rows = detail.findViewById(R.id.likes_container).findViewById(R.id.layout);
        // Checks the third row lies within the phone's screen bounds, not merely that it exists.
        assertTrue(TestSession.onScreen(rows.getChildAt(2)));
    }

    /** The author edits the post (EditCommentActivity, request 123); the server, the screen and the caller get the text. */
    @Test
    public void editOwnPost() {
        detail.findViewById(R.id.edit_post).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        // The editor receives the current post text in post_content, so it opens prefilled.
        assertEquals("Water supply cut on Sunday", edit.getStringExtra("post_content"));
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Water supply cut on Sunday till 6 pm");
        editor.findViewById(R.id.save).performClick();
        await(editor::isFinishing);
        assertEquals("Water supply cut on Sunday till 6 pm", post.content);
        // Hands the editor's result back to the detail by hand, which is what makes it update its
        // own text.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Water supply cut on Sunday till 6 pm", ((TextView) detail.findViewById(R.id.content_text)).getText().toString());
        // The detail sets its own result to OK with the post id, so whichever screen opened it
        // learns which post changed.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(String.valueOf(post.id), shadowOf(detail).getResultIntent().getStringExtra("post_id"));
    }
}
