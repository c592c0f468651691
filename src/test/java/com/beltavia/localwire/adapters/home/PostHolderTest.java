/*
 * Exercises the post card in the Feed Around tab: like, detail, comments, menu, follow, map, tags,
 * share, download, translation and link preview. Each test taps the card and then checks both the
 * Store and any activity the tap starts. setUp seeds one text post at the same point as the stored
 * user location, and the dashboard opens lazily on the first card() call, so a test can change the
 * post before the feed loads it. The helpers are shared with the other holder tests: find locates
 * a bound row by post id and holder type, findText and click work by a visible text prefix,
 * parcelled round-trips an intent as a device would, and await polls while it drives the main
 * looper.
 */
package com.beltavia.localwire.adapters.home;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.CommentsActivity;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.HashTagSearchActivity;
import com.beltavia.localwire.activity.ReportOnPost;
import com.beltavia.localwire.activity.ShowPostOnMap;
import com.beltavia.localwire.model.Comment;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superlistview.SuperListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post-card actions on a post in the Feed Around tab of the dashboard. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PostHolderTest {

    private Store store;
    private Store.User me;
    private Store.Post post;
    private DashBoardActivity dashboard;

    @Before
    public void setUp() {
        store = TestSession.server();
        me = TestSession.signIn("asha", "Asha");
        Store.User author = store.addUser("ravi", "Ravi", 0);
        // The post sits at 17.44,78.38, the same point stored below as the user's location, and
        // placeOnMap relies on the two being equal.
        post = store.addPost(author.id, "Road repairs on Main Street", 17.44, 78.38);
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "17.44,78.38");
        PrefUtils.putBoolean("is_location_check_done", true);
    }

    /** The dashboard on its Feed Around tab (a signed-in user's home), which loads the store's posts. */
    private void openFeed() {
        // Tab index 1 is the Feed Around tab; setup() takes the activity through create, start and
        // resume, so its fragments attach.
        dashboard = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra("tabIndex", 1)).setup().get();
    }

    /** The like box likes the post on the server and counts it; a second tap takes it back. */
    @Test
    public void likeAndUnlike() {
        View card = card(post.id);
        assertTrue(TestSession.shows(card.findViewById(R.id.likecount), "Like"));
        card.findViewById(R.id.like).performClick();
        // The wait lets the like request reach the Store before the count is read.
        await(() -> post.likes.containsKey(me.id));
        assertEquals("1 Like", ((TextView) card.findViewById(R.id.tvLikesCount)).getText().toString());
        card.findViewById(R.id.like).performClick();
        await(() -> post.likes.isEmpty());
        // At zero likes the count text is empty rather than showing a zero.
        assertEquals("", ((TextView) card.findViewById(R.id.tvLikesCount)).getText().toString());
    }

    /** The post's text opens its detail with the post; a like there reaches the server and the card. */
    @Test
    public void openDetail() {
        View card = card(post.id);
        card.findViewById(R.id.content_text).performClick();
        // Passing the intent through a parcel means DetailedPostActivity reads copies of the
        // extras, as on a device, rather than the objects the card put in.
        Intent intent = parcelled(shadowOf(dashboard).getNextStartedActivity());
        assertEquals(DetailedPostActivity.class.getName(), intent.getComponent().getClassName());
        DetailedPostActivity detail = Robolectric.buildActivity(DetailedPostActivity.class, intent).setup().get();
        assertEquals("Road repairs on Main Street", ((TextView) detail.findViewById(R.id.content_text)).getText().toString());
        assertEquals("Ravi", ((TextView) detail.findViewById(R.id.profile_name)).getText().toString());
        detail.findViewById(R.id.like).performClick();
        await(() -> post.likes.containsKey(me.id));
        assertEquals("1 Like", ((TextView) detail.findViewById(R.id.tvLikesCount)).getText().toString());
        // The card is looked up afresh on every poll because the feed rebinds its rows; the wait
        // ends once the card shows the like made in the detail screen.
        await(() -> "1 Like".equals(((TextView) card(post.id).findViewById(R.id.tvLikesCount)).getText().toString()));
    }

    /** The comment icon opens the thread; a comment with a mention is added and listed. */
    @Test
    public void commentFromCard() {
        Store.User ravi = store.userByUid("ravi");
        // The first comment goes straight into the Store's map, so it exists before the comments
        // screen loads and only the sent comment goes through the app.
        Store.Comment first = new Store.Comment();
        first.id = store.nextId();
        first.postId = post.id;
        first.userId = ravi.id;
        first.text = "Since Monday";
        first.time = Store.now();
        store.comments.put(first.id, first);
        // click matches by text prefix, so any text that starts with Comment, such as a label
        // followed by a count, also matches.
        click(card(post.id), "Comment");
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(post.id), intent.getStringExtra("post_id"));
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        View root = comments.getWindow().getDecorView();
        // The thread loads its comments asynchronously, and the wait covers that request.
        await(() -> hasText(root, "Since Monday"));
        ((TextView) comments.findViewById(R.id.comment_et)).setText("@ravi thanks for the news");
        comments.findViewById(R.id.send_comment).performClick();
        await(() -> store.comments.size() == 2);
        // Reducing to the last key takes the final entry in the map's iteration order, which the
        // test treats as the comment just sent.
        Store.Comment added = store.comments.get(store.comments.keySet().stream().reduce((a, b) -> b).get());
        assertEquals("@ravi thanks for the news", added.text);
        // The mention in the sent text must reach the Store as a tag; if the check fails, the
        // message shows the stored tags.
        assertTrue(added.tags, added.tags.contains("ravi"));
        ListView list = ((SuperListview) comments.findViewById(R.id.comments_list)).getList();
        await(() -> list.getAdapter().getCount() == 2);
        // Item 0 is the new comment, so the list shows the newest comment first.
        assertEquals("@ravi thanks for the news", ((Comment) list.getAdapter().getItem(0)).getCommentText());
    }

    /** The card's menu (no download line for a text post) saves the post; its report item opens ReportOnPost, whose choice reaches the server. */
    @Test
    public void menuSaveAndReport() {
        card(post.id).findViewById(R.id.menu).performClick();
        // Running the looper commits the fragment transaction, so the menu dialog is attached and
        // can be found by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("FeedsMenuDialogFragment");
        View sheet = menu.getDialog().getWindow().getDecorView();
        assertTrue(TestSession.onScreen(findText(sheet, "Save")));
        assertFalse(TestSession.shows(sheet, "Download"));
        click(sheet, "Save");
        await(() -> post.favs.contains(me.id));

        // The menu closed after Save, so it is opened again to reach the report item.
        card(post.id).findViewById(R.id.menu).performClick();
        ShadowLooper.idleMainLooper();
        menu = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("FeedsMenuDialogFragment");
        menu.getDialog().findViewById(R.id.report_on_post).performClick();
        Intent intent = parcelled(shadowOf(dashboard).getNextStartedActivity());
        ReportOnPost report = Robolectric.buildActivity(ReportOnPost.class, intent).setup().get();
        View row = report.findViewById(R.id.tableView);
        click(row, "Abuse post");
        // The report screen finishes once its choice has been sent, so finishing is the signal to
        // check the Store.
        await(report::isFinishing);
        // The report is read from the Store's list as stored; its second field holds the value
        // that the chosen reason sends.
        assertEquals("2", post.reports.get(0)[1]);
    }

    /** The follow button on another user's card follows the author and goes away. */
    @Test
    public void followAuthor() {
        View connect = card(post.id).findViewById(R.id.connect);
        assertEquals(View.VISIBLE, connect.getVisibility());
        connect.performClick();
        await(() -> store.follows(me.id, post.userId));
        // The card is fetched again on each poll because the row may be rebound after the follow.
        await(() -> card(post.id).findViewById(R.id.connect).getVisibility() == View.GONE);
    }

    /** The card previews the post's latest comments. */
    @Test
    public void commentPreview() {
        Store.Comment c = new Store.Comment();
        c.id = store.nextId();
        c.postId = post.id;
        c.userId = post.userId;
        c.text = "Work starts at 9";
        c.time = Store.now();
        store.comments.put(c.id, c);
        View card = card(post.id);
        // The preview list sits inside the card, and the comment is in the Store before the first
        // card() call opens the feed.
        await(() -> hasText(card.findViewById(R.id.rcv_comments), "Work starts at 9"));
    }

    /** The card's place opens the map, whose directions go from the user's place to the post's. */
    @Test
    public void placeOnMap() {
        card(post.id).findViewById(R.id.location_layout).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("17.44,78.38", intent.getStringExtra("lat_long"));
        ShowPostOnMap map = Robolectric.buildActivity(ShowPostOnMap.class, intent).setup().get();
        assertEquals("Post Location", ((TextView) map.findViewById(R.id.title)).getText().toString());
        map.findViewById(R.id.directions).performClick();
        // Both ends of the directions are 17.44,78.38 because the user's stored location and the
        // post's place are the same point.
        assertEquals("http://maps.google.com/maps?saddr=17.44,78.38&daddr=17.44,78.38",
                shadowOf(map).getNextStartedActivity().getDataString());
    }

    /** A #tag in the post's text opens the tag search for it. */
    @Test
    public void hashTagLink() {
        // Set before card() so that the feed loads the tagged text.
        post.content = "Road repairs #traffic on Main Street";
        TextView text = card(post.id).findViewById(R.id.content_text);
        // The #tag becomes a ClickableSpan in the bound text; with one tag and no other links in
        // the text, the first span belongs to that tag.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
        spans[0].onClick(text);
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(HashTagSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("hash_tag_value"), intent.getStringExtra("hash_tag_value").contains("traffic"));
    }

    /** The share button offers the post's picture card with its link to the share sheet. */
    @Test
    public void share() {
        click(card(post.id), "Share");
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT),
                share.getStringExtra(Intent.EXTRA_TEXT).contains("https://postshare.example/post/" + post.urlId));
        assertEquals("image/*", share.getType());
        // The picture card is written to lw_share.jpeg in the external cache before sharing, and a
        // non-empty file shows it was drawn and saved.
        assertTrue(new File(dashboard.getExternalCacheDir(), "lw_share.jpeg").length() > 0);
    }

    /** The download button hands the post's image to the download manager and counts it on the server. */
    @Test
    public void downloadImage() {
        // imageOrVideo 1 with one image URL makes this an image post; both are set before the feed
        // loads the post.
        post.imageOrVideo = 1;
        post.images.add("https://app.example/files/a.jpg");
        card(post.id).findViewById(R.id.imv_download).performClick();
        DownloadManager manager = (DownloadManager) dashboard.getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) is the first request handed to the download manager.
        assertEquals("https://app.example/files/a.jpg", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        // The download is also counted in the Store's shares field.
        await(() -> post.shares == 1);
    }

    /** The download button of a text post: its picture card is saved to the gallery. */
    @Test
    public void downloadTextPost() {
        card(post.id).findViewById(R.id.imv_download).performClick();
        ShadowLooper.idleMainLooper();
        // A text post has no image to fetch, so the card itself is saved; idling runs the toast
        // that is posted after the save.
        assertEquals("Image saved to your gallery", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A Telugu post offers its translation; the tap shows it in English. */
    @Test
    public void translate() {
        post.content = "నమస్కారం ఈరోజు";
        // The translate link appears only after the card decides the text is not English, so each
        // poll reads a fresh card.
        await(() -> "See Translation".equals(((TextView) card(post.id).findViewById(R.id.tv_transaltor_title)).getText().toString()));
        card(post.id).findViewById(R.id.tv_transaltor_title).performClick();
        await(() -> card(post.id).findViewById(R.id.tv_transaltor_text).isShown()
                && "hello today".equals(((TextView) card(post.id).findViewById(R.id.tv_transaltor_text)).getText().toString()));
    }

    /** A post with a link shows its preview card, and a tap on the card opens the link. */
    @Test
    public void linkPreview() {
        // All three link fields are set before card() so that the feed loads the post together
        // with its preview.
        post.metaLink = "https://app.example/about.html";
        post.metaTitle = "About";
        post.metaDesc = "Who runs the neighbourhood feed";
        View card = card(post.id);
        assertEquals("Who runs the neighbourhood feed", ((TextView) card.findViewById(R.id.description)).getText().toString());
        // Clicks the preview's title text, and click climbs from it to the frame's clickable view.
        click(card.findViewById(R.id.frameLinkPreview), "About");
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://app.example/about.html", intent.getDataString());
    }

    /** Clicks the row (the nearest clickable view) that shows this text. */
    static void click(View root, String text) {
        // The text must be present under root; the loop then climbs through the parents until one
        // has a click listener, so tapping a label taps its whole row.
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static View findText(View view, String text) {
        // Matches by prefix, depth first and in child order, so the first view whose text starts
        // with the given text wins: hasText(v, "Like") is true for a view showing either "Like" or
        // "Likes".
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = findText(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The intent as the started activity gets it on a device: through a parcel, its extras copies. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start so the read sees what was just written.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycled in finally, so the parcel goes back to the pool even if reading fails.
            parcel.recycle();
        }
    }

    /** The card of this post in the feed tab's list, once the feed has loaded. */
    private View card(int postId) {
        // Opening lazily lets a test edit the Store's post before the feed first loads it.
        if (dashboard == null) openFeed();
        View[] found = new View[1];
        // The lambda assigns and tests in one expression, and the array carries the match out of
        // the lambda.
        await(() -> (found[0] = find(dashboard.getWindow().getDecorView(), String.valueOf(postId), PostHolder.class)) != null);
        return found[0];
    }

    /** The row of the list under the view that a holder of the given type binds to the post; null if none shows. */
    static View find(View view, String postId, Class<? extends RecyclerView.ViewHolder> holder) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // A row matches when its holder is of the wanted type and its tag is the FeedPost
                // whose id, compared as a string, equals the given post id.
                if (holder.isInstance(list.getChildViewHolder(child)) && child.getTag() instanceof FeedPost
                        && postId.equals(((FeedPost) child.getTag()).getPostId())) {
                    return child;
                }
            }
        }
        // The recursion also enters RecyclerViews and their rows, so lists nested inside rows are
        // searched too when no direct row matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), postId, holder);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    public static boolean hasText(View view, String text) {
        return findText(view, text) != null;
    }

    public static void await(BooleanSupplier done) {
        // Each round advances the main looper by 50 ms and then sleeps 50 ms so background work,
        // such as requests to the Store, can finish; 400 rounds give about 20 s of real time
        // before the wait gives up.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A final idle delivers anything the last round posted; the assert then fails with timed
        // out if the condition still does not hold.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }
}
