/*
 * Checks how the request layer reacts to each messageId the server can send, through real screens
 * instead of calling the helpers directly. setUp starts the server, signs in a user and stores one
 * comment owned by that user. save() edits a comment through EditCommentActivity
 * (postWithProgress), and like() likes a post through DetailedPostActivity (postRequest).
 * store.nextReply is keyed by the server action name and overrides the next answer, so a test can
 * force -1 to -4, an empty body or a non-JSON body. Results are read from the Store, from
 * PrefUtils, from TestSession.message and from the next activity started.
 */
package com.beltavia.localwire.services;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.MainActivity;
import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.EditCommentActivity;
import com.beltavia.localwire.activity.LocationCheckActivity;
import com.beltavia.localwire.activity.SplashScreen;
import com.beltavia.localwire.model.FeedPost;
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
import org.robolectric.shadows.ShadowToast;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reply rules of the request layer: ApiRequestHelper's postWithProgress (a comment edit) and postRequest (a like on
 * the post's detail), and the message-checking callbacks of ServerRequests (the post menu on the home feed).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ApiRequestHelperTest {

    private Store store;
    private Store.User maya;
    /**
     * Owned by the signed-in user, so editing it succeeds unless a reply is forced or the session
     * is made stale.
     */
    private Store.Comment comment;

    @Before
    public void setUp() {
        store = TestSession.server();
        maya = TestSession.signIn("maya", "Maya Rao");
        comment = new Store.Comment();
        comment.id = store.nextId();
        comment.userId = maya.id;
        comment.text = "Lovely park";
        store.comments.put(comment.id, comment);
    }

    /**
     * Ids go into the intent as strings; the text is typed into edit_text and sent by tapping
     * save, so the request is already under way when this returns.
     */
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
        // RESULT_OK tells the caller the edit went through, and the Store's comment text confirms
        // the server applied it.
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
        assertEquals("Lovely park, clean too", comment.text);

        // 0: someone else's comment; the server's messageString is shown and the screen stays.
        Store.Comment other = new Store.Comment();
        other.id = store.nextId();
        // Owned by another user, so the server refuses the edit with messageId 0 and its own
        // message.
        other.userId = store.addUser("ravi", "Ravi", 0).id;
        store.comments.put(other.id, other);
        EditCommentActivity refused = save(other.id, "Mine now");
        assertTrue(TestSession.await(() -> TestSession.message(refused).equals("You can edit only your own comment")));
        // A refusal leaves the screen open so the text can be changed and sent again.
        assertTrue(!refused.isFinishing());

        // -1: the session no longer matches; signed out and back to MainActivity.
        PrefUtils.putString(refused.getString(R.string.PREF_SESSION_TOKEN), "stale");
        EditCommentActivity expired = save(comment.id, "Again");
        Intent next = TestSession.nextStarted(expired);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Signing out clears PREF_USER_ID, which is read here with an empty default.
        assertEquals("", PrefUtils.getString(expired.getString(R.string.PREF_USER_ID), ""));
    }

    /** The post's detail with a like sent while the server gives this reply to it (postRequest). */
    private DetailedPostActivity like(Store.Post post, String reply) {
        DetailedPostActivity detail = Robolectric.buildActivity(DetailedPostActivity.class,
                new Intent().putExtra("post_id", String.valueOf(post.id))).setup().get();
        // Waiting for the content makes sure the post is loaded before the like is sent.
        assertTrue(TestSession.await(() -> text(detail, R.id.content_text).equals(post.content)));
        // With null the server answers normally; otherwise the forced reply applies to the next
        // addDeleteLikes call.
        if (reply != null) store.nextReply.put("addDeleteLikes", reply);
        detail.findViewById(R.id.like).performClick();
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The comment edit (postWithProgress) or the like (postRequest), answered with this reply. */
    private Activity answer(boolean withId, Store.Post post, String reply) {
        // True routes to the like; false queues the reply for editComment before save sends the
        // edit.
        if (withId) return like(post, reply);
        store.nextReply.put("editComment", reply);
        return save(comment.id, "Edited");
    }

    @Test
    public void replyIdsMinusTwoToMinusFourInBothForms() {
        Store.Post post = store.addPost(maya.id, "Lovely park", 17.44, 78.38);
        // Each reply is tried first through the comment edit, then through the like.
        for (boolean withId : new boolean[]{false, true}) {
            // -3: the server's messageString is shown.
            Activity closed = answer(withId, post, "{\"messageId\":-3,\"messageString\":\"Comments are closed\"}");
            assertTrue(TestSession.await(() -> TestSession.message(closed).equals("Comments are closed")));
            // -4: the app's own OTP message, whatever the server says.
            Activity otp = answer(withId, post, "{\"messageId\":-4,\"messageString\":\"otp\"}");
            assertTrue(TestSession.await(() -> TestSession.message(otp).equals("Please enter a valid OTP.")));
            // -2: the login details changed; told so and back to MainActivity.
            Activity changed = answer(withId, post, "{\"messageId\":-2}");
            assertEquals(MainActivity.class.getName(), TestSession.nextStarted(changed).getComponent().getClassName());
            assertEquals("Your login details have changed. Please log in again.", TestSession.message(changed));
            // Besides redirecting, -2 finishes the current screen.
            assertTrue(changed.isFinishing());
        }
        // None of the forced replies may apply the change: the comment keeps its text and the post
        // has no likes.
        assertEquals("Lovely park", comment.text);
        assertTrue(post.likes.isEmpty());

        // -1 to postRequest: the session no longer matches; back to MainActivity.
        DetailedPostActivity detail = like(post, null);
        // This like goes through with the normal reply, showing the session works before the token
        // is made stale.
        assertTrue(TestSession.await(() -> post.likes.containsKey(maya.id)));
        PrefUtils.putString(detail.getString(R.string.PREF_SESSION_TOKEN), "stale");
        detail.findViewById(R.id.like).performClick();
        assertEquals(MainActivity.class.getName(), TestSession.nextStarted(detail).getComponent().getClassName());
    }

    /** -1 to postRequest (a like): signed out and back to MainActivity, as for the other requests. */
    @Test
    public void replyIdMinusOneToPostRequestSignsOut() {
        // Here -1 comes from the forced reply itself rather than from a stale token.
        DetailedPostActivity detail = like(store.addPost(maya.id, "Lovely park", 17.44, 78.38), "{\"messageId\":-1}");
        assertEquals(MainActivity.class.getName(), TestSession.nextStarted(detail).getComponent().getClassName());
        assertEquals("", PrefUtils.getString(detail.getString(R.string.PREF_USER_ID), ""));
    }

    @Test
    public void emptyOrGarbledReplyReachesTheCallerAsFailure() {
        // The splash screen's two checks: each failed reply still leads on (to the location gate, then the dashboard), nothing stored.
        maya.verified = 1;
        // The user is verified and has a notification on the server, so the zeros checked below
        // come from the failed replies, not from missing data.
        store.notify(maya.id, store.addUser("ravi", "Ravi", 0).id, 0, 3, "Ravi started following you");
        // An empty body for the verification check and an HTML body for the notification count, so
        // neither reply is valid JSON.
        store.nextReply.put("verifieduser", "");
        store.nextReply.put("notificationsCount", "<html>Bad gateway</html>");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Even with both checks failing, the splash screen moves on to LocationCheckActivity.
        assertEquals(LocationCheckActivity.class.getName(), TestSession.nextStarted(splash).getComponent().getClassName());
        assertEquals(0, PrefUtils.getInt(splash.getString(R.string.PREF_VERIFIED), 0));
        assertEquals(0, PrefUtils.getInt(splash.getString(R.string.PREF_NOTIFICATION_COUNT), 0));

        // postWithProgress: an empty reply is no save; a reply without a messageId is an error.
        store.nextReply.put("editComment", "");
        EditCommentActivity empty = save(comment.id, "Lost?");
        assertTrue(TestSession.await(() -> TestSession.message(empty).equals("Something went wrong.")));
        assertTrue(!empty.isFinishing());
        // Valid JSON without a messageId is treated like an empty reply.
        store.nextReply.put("editComment", "{\"messageString\":\"Saved\"}");
        EditCommentActivity noId = save(comment.id, "Saved?");
        assertTrue(TestSession.await(() -> TestSession.message(noId).equals("Something went wrong.")));
        assertTrue(!noId.isFinishing());
        assertEquals("Lovely park", comment.text);

        // postRequest: the like shown at once is taken back.
        DetailedPostActivity detail = like(store.addPost(maya.id, "Lovely park", 17.44, 78.38), "");
        // The count shows 1 at once, before the reply arrives, then drops back to 0 once the empty
        // reply is treated as a failure.
        assertEquals("1 Like", text(detail, R.id.tvLikesCount));
        assertTrue(TestSession.await(() -> text(detail, R.id.tvLikesCount).equals("0 Likes")));
    }

    /** ServerRequests' message-checking callbacks, through the post menu on the home feed: a reply other than 1 fails. */
    @Test
    public void postMenuActionsRefusedByTheServer() {
        Store.Post post = store.addPost(maya.id, "Lovely park", 17.44, 78.38);
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "17.44,78.38");
        // Set so the dashboard starts with its location check already counted as done.
        PrefUtils.putBoolean("is_location_check_done", true);
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra("tabIndex", 1)).setup().get();
        View[] card = new View[1];
        // Searches the whole window for the card tagged with this post's FeedPost; the array hands
        // the card out of the lambda.
        assertTrue(TestSession.await(() -> (card[0] = card(dashboard.getWindow().getDecorView(), post.id)) != null));
        // The card's tag is the FeedPost it shows, whose favorite field the menu action changes.
        FeedPost shown = (FeedPost) card[0].getTag();
        RecyclerView.Adapter<?> feed = ((RecyclerView) card[0].getParent()).getAdapter();
        int rows = feed.getItemCount();
        // The Store post is flagged deleted while its card is still shown in the feed.
        post.deleted = true;

        // addDeleteFav (requestWithMessageCheck) answers messageId 0: the save shown at once is taken back.
        menu(dashboard, card[0]).findViewById(R.id.shar_url).performClick();
        // The flag is 1 right after the tap, before any reply, and must return to 0 after the
        // refusal.
        assertEquals(1, shown.getFavorite());
        assertTrue(TestSession.await(() -> shown.getFavorite() == 0));

        // deletePost (requestWithMessageToast): the server's message as a toast, and the post stays.
        menu(dashboard, card[0]).findViewById(R.id.delete_post).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast text is the server's messageString for the refusal.
        assertTrue(TestSession.await(() -> "You can delete only your own post".equals(ShadowToast.getTextOfLatestToast())));
        // The row count taken before the actions shows that the post was not removed from the
        // feed.
        assertEquals(rows, feed.getItemCount());
    }

    /**
     * Opens the card's menu, drains the main looper so the dialog fragment is attached, and
     * returns its dialog.
     */
    private static android.app.Dialog menu(DashBoardActivity dashboard, View card) {
        card.findViewById(R.id.menu).performClick();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("FeedsMenuDialogFragment")).getDialog();
    }

    /**
     * Depth-first search for a view whose tag is a FeedPost with this id; getPostId returns a
     * string, so the int id is converted before comparing, and null means no view in the tree
     * matched.
     */
    private static View card(View view, int postId) {
        if (view.getTag() instanceof FeedPost && String.valueOf(postId).equals(((FeedPost) view.getTag()).getPostId())) return view;
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = card(((ViewGroup) view).getChildAt(i), postId);
            if (hit != null) return hit;
        }
        return null;
    }
}
