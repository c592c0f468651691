/*
 * Drives CreatePostActivity through Robolectric against the test server's store, which a
 * background thread fills, so each check polls the store or the screen while idling the main
 * looper. setUp signs a user in, grants location and storage permissions and plants a last known
 * GPS fix at 12.97, 77.59, which becomes the post's position. Every submit first goes through the
 * topic sheet: openTopics presses submit with no topic chosen, and pickFirstTopic ticks one tag
 * and presses Next. The helpers are public and static so VideoPostTest can pick topics the same
 * way.
 */
package com.beltavia.localwire.android.ui.createpost;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.home.CurrentLocationTabTest;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user writes a post, picks a topic and submits; the post reaches the server's store. */
@RunWith(RobolectricTestRunner.class)
public class CreatePostActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSession.server();
        TestSession.signIn("neighbour", "Nia Neighbour");
        Context app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so no test has to answer a runtime permission
        // prompt before it can post.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setTime(System.currentTimeMillis());
        // The post's coordinates come from this last known fix; textPostReachesServer checks its
        // latitude of 12.97.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void textPostReachesServer() throws Exception {
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        ((android.widget.TextView) activity.findViewById(R.id.postcontent)).setText("Street lights are out on 5th road");
        pickFirstTopic(activity);
        activity.findViewById(R.id.post_submit).performClick();
        Store.Post post = awaitPost();
        assertEquals("Street lights are out on 5th road", post.content);
        assertEquals(0, post.imageOrVideo);
        // Tags are stored comma-joined, category then tag, as customTagGoesWithThePost shows with
        // category + ",Potholes"; a single pick still yields a comma.
        assertTrue(post.tags, post.tags.contains(","));
        assertEquals(12.97, post.lat, 0.001);
        // After a successful submit the composer closes itself.
        assertTrue(activity.isFinishing());
    }

    /** From the dashboard's "New post"; once the upload ends, the dashboard's open feed shows the post. */
    @Test
    public void postFromTheDashboardShowsInItsFeed() throws Exception {
        // The saved position and the finished location check let the dashboard's feed load around
        // 12.97, 77.59, where the seeded post and the new one both lie.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "12.97,77.59");
        PrefUtils.putBoolean("is_location_check_done", true);
        CurrentLocationTabTest.addPost(store, store.addUser("ravi", "Ravi", 0), "Lost a cat", 12.97, 77.59);
        FragmentActivity dashboard = CurrentLocationTabTest.dashboard(1);
        View feed = CurrentLocationTabTest.tab(dashboard, CurrentLocationTab.class).getView();
        // Waiting for the old post first means the later wait can only pass once the feed
        // refreshes and shows the new post, not merely on the first load.
        assertTrue(TestSession.await(() -> TestSession.shows(feed, "Lost a cat")));
        dashboard.findViewById(R.id.compose).performClick();
        Intent compose = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CreatePostActivity.class.getName(), compose.getComponent().getClassName());
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class, compose).setup().get();
        ((android.widget.TextView) activity.findViewById(R.id.postcontent)).setText("Street lights are out on 5th road");
        pickFirstTopic(activity);
        activity.findViewById(R.id.post_submit).performClick();
        assertTrue(TestSession.await(() -> TestSession.shows(feed, "Street lights are out on 5th road")));
    }

    @Test
    public void textSharedFromAnotherAppOpensTheComposer() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Found a lost dog");
        // The manifest must route a plain-text ACTION_SEND to the composer, which puts EXTRA_TEXT
        // into the post field.
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0);
        assertEquals(CreatePostActivity.class.getName(), target.activityInfo.name);
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class, share).setup().get();
        assertEquals("Found a lost dog", ((android.widget.TextView) activity.findViewById(R.id.postcontent)).getText().toString());
    }

    @Test
    public void imagePostReachesServer() throws Exception {
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        activity.findViewById(R.id.rl_photos).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File png = new File(activity.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(png.getAbsolutePath());
        // The picker's answer is a "PHOTOS" list of file paths; here it holds the single 4x3 PNG
        // written above.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("PHOTOS", photos));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rcvImages).getVisibility());
        pickFirstTopic(activity);
        activity.findViewById(R.id.post_submit).performClick();
        Store.Post post = awaitPost();
        assertEquals(1, post.imageOrVideo);
        assertEquals(1, post.images.size());
        // The stored height is the picked image's 3 px; imageOrVideo 1 marks an image post, 0 a
        // text post.
        assertEquals(3, post.height);
    }

    /** Two links preview as their pages read; the post carries its link's preview. */
    @Test
    public void linkPostCarriesItsPreview() throws Exception {
        store.addPage("/about.html", "About", "Who runs the neighbourhood feed", "");
        store.addPage("/water.html", "Water cut on Tuesday", "No supply in Indiranagar from 9 to 5", "");
        CreatePostActivity activity = null;
        // Each link gets a fresh composer, and only the second one, the water page, is submitted,
        // so the loop leaves activity pointing at it.
        for (String[] link : new String[][]{{"about.html", "About"}, {"water.html", "Water cut on Tuesday"}}) {
            activity = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
            android.widget.TextView content = activity.findViewById(R.id.postcontent);
            for (char key : ("Read this https://links.example/" + link[0] + " today").toCharArray()) {
                content.append(String.valueOf(key)); // typed: each key re-crawls; a host no other test looks up
            }
            android.widget.TextView title = activity.findViewById(R.id.link_title);
            // The assertion that follows still runs if the wait runs out, so a preview that never
            // arrives fails here with the expected title.
            TestSession.await(() -> link[1].equals(title.getText().toString()));
            assertEquals(link[1], title.getText().toString());
        }
        // The description field holds the preview of the last link typed, read from the water
        // page.
        assertEquals("No supply in Indiranagar from 9 to 5", ((android.widget.TextView) activity.findViewById(R.id.description)).getText().toString());
        pickFirstTopic(activity);
        activity.findViewById(R.id.post_submit).performClick();
        Store.Post post = awaitPost();
        assertEquals("Water cut on Tuesday", post.metaTitle);
        assertEquals("No supply in Indiranagar from 9 to 5", post.metaDesc);
        assertTrue(post.metaLink, post.metaLink.endsWith("water.html"));
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        // An empty user id is what this test uses to count as signed out; the composer then shows
        // a "Login Required" dialog instead of the form.
        com.beltavia.localwire.preferences.PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_USER_ID), "");
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog login = null;
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // Among every dialog shown so far, the one titled "Login Required" is chosen.
            if (shown instanceof android.app.AlertDialog && "Login Required".contentEquals(shadowOf((android.app.AlertDialog) shown).getTitle())) {
                login = (android.app.AlertDialog) shown;
            }
        }
        // Confirming the login dialog opens MainActivity and closes the composer.
        login.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(com.beltavia.localwire.MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Submit without a topic opens the topic sheet, which loads the server's topics. */
    public static TopicSelectDialogFragment openTopics(CreatePostActivity activity) throws InterruptedException {
        // With no topic chosen, submit opens the topic sheet instead of posting.
        activity.findViewById(R.id.post_submit).performClick();
        ShadowLooper.idleMainLooper();
        TopicSelectDialogFragment sheet = (TopicSelectDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TopicSelectDialogFragment");
        RecyclerView list = sheet.getView().findViewById(R.id.list_topics);
        // Up to 400 rounds of 50 ms, about 20 s, until the server's topics are in the adapter and
        // at least one row exists as a child view.
        for (int i = 0; i < 400 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // Each round the list is measured and laid out by hand so its rows become child views
            // that the callers can click.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
        }
        return sheet;
    }

    /** Chooses the first tag of the first category and presses Next. */
    public static void pickFirstTopic(CreatePostActivity activity) throws InterruptedException {
        TopicSelectDialogFragment sheet = openTopics(activity);
        RecyclerView list = sheet.getView().findViewById(R.id.list_topics);
        // The first row is the first category; its tag chips sit in this container, and child 0 is
        // its first tag.
        ViewGroup tags = list.getChildAt(0).findViewById(R.id.tags_sub_topics);
        tags.getChildAt(0).performClick();
        sheet.getView().findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tag of one's own (ADDTagDialogFragment) is refused empty, then added selected and posted. */
    @Test
    public void customTagGoesWithThePost() throws Exception {
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        ((android.widget.TextView) activity.findViewById(R.id.postcontent)).setText("Deep pothole near the school gate");
        TopicSelectDialogFragment sheet = openTopics(activity);
        RecyclerView list = sheet.getView().findViewById(R.id.list_topics);
        String category = ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_heading)).getText().toString();
        list.getChildAt(0).findViewById(R.id.tv_add_tag).performClick();
        ShadowLooper.idleMainLooper();
        ADDTagDialogFragment add = (ADDTagDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ADDTagDialogFragment");
        // Pressing Add with the field still empty only shows a toast and keeps the dialog open.
        add.getView().findViewById(R.id.btnAddTag).performClick();
        assertEquals("Please write tag", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) add.getView().findViewById(R.id.et_write_tag)).setText("Potholes");
        add.getView().findViewById(R.id.btnAddTag).performClick();
        ShadowLooper.idleMainLooper();
        sheet.getView().findViewById(R.id.btnNext).performClick();
        ShadowLooper.idleMainLooper();
        // Chosen topics are shown as "#" plus each name followed by a space, the category first,
        // then the new tag.
        assertEquals("#" + category + " #Potholes ", ((android.widget.TextView) activity.findViewById(R.id.txt_topics)).getText().toString());
        // A topic is chosen by now, so this press posts directly without reopening the sheet.
        activity.findViewById(R.id.post_submit).performClick();
        assertEquals(category + ",Potholes", awaitPost().tags);
    }

    /** Turned while asking for a tag: the screen comes back, the tag dialog (its category gone with it) closes. */
    @Test
    public void addTagDialogClosesWhenTheScreenIsTurned() throws Exception {
        ActivityController<CreatePostActivity> controller = Robolectric.buildActivity(CreatePostActivity.class).setup();
        ((android.widget.TextView) controller.get().findViewById(R.id.postcontent)).setText("Deep pothole near the school gate");
        RecyclerView list = openTopics(controller.get()).getView().findViewById(R.id.list_topics);
        list.getChildAt(0).findViewById(R.id.tv_add_tag).performClick();
        ShadowLooper.idleMainLooper();
        // Rebuilding the activity must not bring the tag dialog back, because the category it was
        // adding to does not survive.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ADDTagDialogFragment"));
    }

    /**
     * Polls the store for up to about 20 s and returns the first post in it, which is enough
     * because each test submits a single post.
     */
    private Store.Post awaitPost() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            // The server thread writes posts into the store, so they are read under its lock.
            synchronized (store) {
                if (!store.posts.isEmpty()) return store.posts.values().iterator().next();
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no post reached the server");
    }
}
