/*
 * Follows a post with three images from the feed into the image pager. Real PNGs are written under
 * the file names the post's image URLs end in. The test waits until the second tile on the feed
 * card is bound, then taps it. The pager must open on index 1. Two taps spaced apart hide and then
 * show the comment bar. A like in the pager must reach the store, the pager's count and the feed
 * card still on the dashboard.
 */
package com.beltavia.localwire.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.adapters.home.PostHolderTest;
import com.beltavia.localwire.preferences.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's second image tapped in the feed opens the pager on it; a tap hides the bar; a like there reaches the card. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PostDetailviewTest {

    @Test
    public void pagesImagesAndLikes() throws Exception {
        Store store = TestSession.server();
        Store.User me = TestSession.signIn("asha", "Asha");
        Store.Post post = store.addPost(store.addUser("ravi", "Ravi", 0).id, "New benches in the park", 17.44, 78.38);
        // Each PNG is written into the store's directory under the name its URL ends in, so
        // loading an image yields a decodable file.
        for (int i = 0; i < 3; i++) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(store.dir, "park" + i + ".png"));
            post.images.add("https://social.example/files/park" + i + ".png");
        }
        post.imageOrVideo = 1;
        // The feed location matches the post's coordinates, and the check flag is preset.
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "17.44,78.38");
        PrefUtils.putBoolean("is_location_check_done", true);
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, new Intent().putExtra("tabIndex", 1)).setup().get();
        // A one-element array lets the lambda store the tile it finds.
        View[] second = new View[1];
        PostHolderTest.await(() -> (second[0] = image(dashboard.getWindow().getDecorView())) != null);
        second[0].performClick();

        Intent intent = PostHolderTest.parcelled(shadowOf(dashboard).getNextStartedActivity());
        PostDetailview pager = Robolectric.buildActivity(PostDetailview.class, intent).setup().get();
        assertEquals("New benches in the park", ((TextView) pager.findViewById(R.id.content_text)).getText().toString());
        ViewPager images = pager.findViewById(R.id.pager);
        PostHolderTest.await(() -> images.getAdapter().getCount() == 3);
        // Index 1 is the second image, the one tapped.
        assertEquals(1, images.getCurrentItem());

        View comments = pager.findViewById(R.id.comment_layout);
        assertTrue(TestSession.shows(comments, "New benches in the park"));
        // instantiateItem returns the page fragment for the current item, whose view holds the
        // shown image.
        Fragment page = (Fragment) images.getAdapter().instantiateItem(images, 1);
        ImageView photo = page.getView().findViewById(R.id.detailimage);
        // Touch positions are taken from the photo's size, so the image must be loaded first.
        PostHolderTest.await(() -> photo.getDrawable() != null);
        long now = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // A down and up 50 ms apart at the centre form a single tap; idling a second lets any
        // delayed tap handling run.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, comments.getVisibility());
        // The second tap starts 2000 ms later, so the two taps are not taken as one gesture and it
        // toggles the bar back.
        photo.dispatchTouchEvent(MotionEvent.obtain(now + 2000, now + 2000, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now + 2000, now + 2050, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, comments.getVisibility());

        pager.findViewById(R.id.like).performClick();
        // The like first has to reach the store, which then drives the pager's count and the feed
        // card.
        PostHolderTest.await(() -> post.likes.containsKey(me.id));
        assertEquals("1 Like", ((TextView) pager.findViewById(R.id.tvLikesCount)).getText().toString());
        PostHolderTest.await(() -> TestSession.shows(dashboard.getWindow().getDecorView(), "1 Like"));
    }

    /** The feed card's second image tile of the post. */
    private static View image(View root) {
        View tile = root.findViewById(R.id.content_image2);
        return tile != null && tile.getTag() != null && tile.hasOnClickListeners() ? tile : null;
    }
}
