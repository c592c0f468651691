/*
 * Exercises the comments-and-likes screen against the in-memory Store server. setUp runs before
 * every test and leaves a signed-in user `me`, a second user `ravi` and one post by `ravi`. Each
 * test then seeds comments or likes straight into the store, opens CommentsActivity through open
 * with the extras a post card passes, and acts on the comment or likes list. It then polls with
 * await until the store or the list adapter reflects the action. The pager extra chooses which tab
 * is showing when the screen opens: 0 for comments, 1 for likes.
 */
package com.beltavia.localwire.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.fragments.CommentsFragment;
import com.beltavia.localwire.model.Comment;
import com.beltavia.localwire.superlistview.SuperListview;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

import static com.beltavia.localwire.adapters.home.PostHolderTest.await;
import static com.beltavia.localwire.adapters.home.PostHolderTest.hasText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A post's comments and likes screen, opened with the extras a post card gives it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommentsActivityTest {

    /**
     * Replaced in every setUp by TestSession.server(), so each test starts from a new store that
     * the helpers below also write to.
     */
    private Store store;
    private Store.User me, ravi;
    private Store.Post post;

    @Before
    public void setUp() {
        store = TestSession.server();
        me = TestSession.signIn("asha", "Asha");
        ravi = store.addUser("ravi", "Ravi", 0);
        post = store.addPost(ravi.id, "Road repairs on Main Street", 17.44, 78.38);
    }

    /**
     * LikeCount and CommentCount are read from the store when open is called, so comments seeded
     * before it are included in the counts. For example, one seeded comment gives CommentCount 1.
     */
    private CommentsActivity open(int pager) {
        Intent intent = new Intent().putExtra("post_id", String.valueOf(post.id)).putExtra("user_id", String.valueOf(ravi.id))
                .putExtra("position", 1).putExtra("LikeCount", post.likes.size()).putExtra("CommentCount", store.comments.size())
                .putExtra("uid", "").putExtra("image", "").putExtra("name", "Ravi").putExtra("pager", pager);
        // setup() runs create, start and resume, so the returned activity already has its views
        // laid out and its first load started.
        return Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
    }

    /**
     * Writes the comment directly into store.comments under a fresh id, bypassing the screen, so
     * only loads made after this call can see it.
     */
    private Store.Comment comment(Store.User by, String text) {
        Store.Comment c = new Store.Comment();
        c.id = store.nextId();
        c.postId = post.id;
        c.userId = by.id;
        c.text = text;
        c.time = Store.now();
        store.comments.put(c.id, c);
        return c;
    }

    /** Long press on a comment row, then the menu item with this label. */
    private static void menu(ListView list, int row, String item) {
        // getChildAt counts visible rows, so row 0 is the first row on screen, not necessarily the
        // first adapter item.
        list.getChildAt(row).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.lv);
        // The menu's adapter items are compared as label strings and clicked by position, with the
        // position also passed as the item id.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        // Reached only when no label matches, so a renamed menu entry fails here rather than
        // silently doing nothing.
        throw new AssertionError("no menu item " + item);
    }

    /** The own comment's menu edits it (EditCommentActivity, request 123) and deletes it on the server. */
    @Test
    public void editAndDeleteOwnComment() {
        Store.Comment mine = comment(me, "Pothole near the school");
        CommentsActivity activity = open(0);
        ListView list = ((SuperListview) activity.findViewById(R.id.comments_list)).getList();
        // The comment was stored before open, so it arrives with the first page; waiting here
        // keeps the long press from landing on an empty list.
        await(() -> hasText(list, "Pothole near the school"));

        menu(list, 0, "Edit");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The editor receives the comment id as a string, the same form the store id takes through
        // String.valueOf.
        assertEquals(String.valueOf(mine.id), edit.getStringExtra("comment_id"));
        EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Pothole filled today");
        editor.findViewById(R.id.save).performClick();
        // The editor finishes only after its save has gone through, so the store check on the next
        // line is not racing the request.
        await(editor::isFinishing);
        assertEquals("Pothole filled today", mine.text);
        // Robolectric does not return results by itself, so the editor's result intent is handed
        // to the comments screen by hand; only after that does the adapter show the new text.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Pothole filled today", ((Comment) list.getAdapter().getItem(0)).getCommentText());

        menu(list, 0, "Delete");
        // Delete does not remove the comment from the store; it sets hidden, and the row leaves
        // the list.
        await(() -> mine.hidden && list.getAdapter().getCount() == 0);
    }

    /** The tab titles follow the counts as comments are added. */
    @Test
    public void tabTitlesFollowTheCounts() {
        comment(ravi, "Since Monday");
        CommentsActivity activity = open(0);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        ListView list = ((SuperListview) activity.findViewById(R.id.comments_list)).getList();
        await(() -> hasText(list, "Since Monday"));
        // One comment was seeded and two are sent, so the comments tab should end up reading "3
        // Comments".
        for (String text : new String[]{"Still closed", "Open again"}) {
            // The count is captured before each send, so every pass waits for exactly one new row
            // before typing the next text.
            int shown = list.getAdapter().getCount();
            ((EditText) activity.findViewById(R.id.comment_et)).setText(text);
            activity.findViewById(R.id.send_comment).performClick();
            await(() -> list.getAdapter().getCount() == shown + 1);
        }
        assertEquals("3 Comments", tabs.getTabAt(0).getText().toString());
    }

    /** A pull to refresh before the first page has arrived still lists the comments. */
    @Test
    public void refreshBeforeTheFirstPage() {
        comment(ravi, "Since Monday");
        CommentsActivity activity = open(0);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // onRefresh is called right after setup, before the first load has been awaited, so
            // the refresh overlaps the initial request.
            if (f instanceof CommentsFragment) ((CommentsFragment) f).onRefresh();
        }
        ListView list = ((SuperListview) activity.findViewById(R.id.comments_list)).getList();
        // The adapter may not be attached yet when the refresh starts, hence the null check before
        // reading its rows.
        await(() -> list.getAdapter() != null && hasText(list, "Since Monday"));
    }

    /** The likes tab lists who liked the post; follow on a row follows that user. */
    @Test
    public void likersAndFollow() {
        Store.User meena = store.addUser("meena", "Meena", 0);
        // Likes map a user id to a like id, so this entry makes the seeded user a liker of the
        // post.
        post.likes.put(meena.id, store.nextId());
        CommentsActivity activity = open(1);
        ListView list = ((SuperListview) activity.findViewById(R.id.likes_list)).getList();
        await(() -> hasText(list, "Meena"));
        View row = null;
        // Scans only the visible children; if several rows match, the last match is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), "Meena")) row = list.getChildAt(i);
        }
        row.findViewById(R.id.connect).performClick();
        await(() -> store.follows(me.id, meena.id));
        // Copied into a second variable because row is reassigned in the loop and so cannot be
        // captured by the lambda.
        View followed = row;
        // After a follow the connect button is hidden or removed from the row rather than
        // relabelled.
        await(() -> followed.findViewById(R.id.connect).getVisibility() != View.VISIBLE);
    }
}
