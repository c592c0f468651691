package com.beltavia.localwire.adapters.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltavia.localwire.R;
import com.beltavia.localwire.TestSession;
import com.beltavia.localwire.activity.DashBoardActivity;
import com.beltavia.localwire.activity.DetailedPostActivity;
import com.beltavia.localwire.activity.VideoPlayerActivity;
import com.beltavia.localwire.callbacks.PlaylistListener;
import com.beltavia.localwire.fragments.home.CurrentLocationTab;
import com.beltavia.localwire.fragments.videos_more_playlist.MoreVideosActivity;
import com.beltavia.localwire.fragments.videos_more_playlist.MoreVideosFragment;
import com.beltavia.localwire.model.FeedPost;
import com.beltavia.localwire.preferences.PrefUtils;
import com.beltavia.localwire.superrecyclerview.SuperRecyclerView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.imageio.ImageIO;

import standin.Store;

import static com.beltavia.localwire.adapters.home.PostHolderTest.await;
import static com.beltavia.localwire.fragments.home.CurrentLocationTabTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video posts in the Feed Around tab and the full-screen player, on a phone's screen (1080x1920); the
 * videos are short silent WAV clips, which the player loads and times without a decoder.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoHolderTest {

    private Store store;
    private Store.User ravi;

    @Before
    public void setUp() {
        store = TestSession.server();
        TestSession.signIn("asha", "Asha");
        ravi = store.addUser("ravi", "Ravi", 0);
        PrefUtils.putString(RuntimeEnvironment.getApplication().getString(R.string.PREF_LAT_LNG), "17.44,78.38");
        PrefUtils.putBoolean("is_location_check_done", true);
    }

    /**
     * Reached by a tap on the Feed Around tab (its rows attached while the page was off-screen), the video in view
     * plays muted by itself and counts its view on the server; the mute button unmutes it. In touch mode, as on a phone
     * (native graphics), where the feed's list opens at its top.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void autoPlaysAndCountsAView() throws Exception {
        Store.Post post = video("Rain at the lake");
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        View card = card(dashboard, post);
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        // Robolectric draws no frames; each frame here runs the pager's scroll step and the window's scroll notice
        ViewPager pager = dashboard.findViewById(R.id.container);
        await(() -> {
            pager.computeScroll();
            ReflectionHelpers.callInstanceMethod(pager.getViewTreeObserver(), "dispatchOnScrollChanged");
            return post.views > 0;
        });
        PlayerView player = card.findViewById(R.id.fb_video_player);
        assertEquals(0f, ((SimpleExoPlayer) player.getPlayer()).getVolume(), 0f);
        card.findViewById(R.id.imv_mute).performClick();
        assertFalse(PrefUtils.getBoolean("feeds_mute", true));
        assertEquals(1f, ((SimpleExoPlayer) player.getPlayer()).getVolume(), 0f);
    }

    /**
     * A tap on the video opens the playlist, which adds the suggested newer video; when the first one ends the
     * list moves on to it, and it plays and counts its view.
     */
    @Test
    public void playlistMovesOnToTheNextVideo() throws Exception {
        Store.Post first = video("Rain at the lake");
        Store.Post next = video("Boats at dusk");
        ActivityController<DashBoardActivity> feed = openFeed();
        card(feed.get(), next); // the newer video on top; the user scrolls down to the older one
        RecyclerView rows = ((SuperRecyclerView) tab(feed.get(), CurrentLocationTab.class).getView().findViewById(R.id.list)).getRecyclerView();
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        card(feed.get(), first).findViewById(R.id.frame_video).performClick();
        Intent intent = shadowOf(feed.get()).getNextStartedActivity();
        assertEquals(MoreVideosActivity.class.getName(), intent.getComponent().getClassName());
        feed.pause().stop().destroy(); // only the playlist plays from here on
        MoreVideosActivity playlist = Robolectric.buildActivity(MoreVideosActivity.class, intent).setup().get();
        RecyclerView list = ((SuperRecyclerView) playlist.findViewById(R.id.list)).getRecyclerView();
        await(() -> list.getAdapter().getItemCount() == 2);
        await(() -> next.views > 0 && String.valueOf(next.id).equals(((FeedPost) list.getChildAt(list.getChildCount() - 1).getTag()).getPostId()));
        list.getChildAt(0).findViewById(R.id.llShare).performClick();
        Intent share = shadowOf(playlist).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
    }

    /**
     * The playlist as a dialog over the feed, given the details a tap on the video gives, lists the next video too;
     * its host hears when it is shown and, when it is closed, the opening post to resume.
     */
    @Test
    public void playlistDialogListsTheNextVideo() throws Exception {
        Store.Post first = video("Rain at the lake");
        video("Boats at dusk");
        DashBoardActivity dashboard = openFeed().get();
        RecyclerView rows = ((SuperRecyclerView) tab(dashboard, CurrentLocationTab.class).getView().findViewById(R.id.list)).getRecyclerView();
        await(() -> rows.getAdapter().getItemCount() > 1);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        card(dashboard, first).findViewById(R.id.frame_video).performClick();
        Bundle details = new Bundle();
        details.putString("video_details", shadowOf(dashboard).getNextStartedActivity().getStringExtra("video_details"));
        MoreVideosFragment playlist = new MoreVideosFragment();
        playlist.setArguments(details);
        boolean[] ready = new boolean[1];
        FeedPost[] saved = new FeedPost[1];
        playlist.setListener(new PlaylistListener() {
            @Override
            public void onSaveState(int position, FeedPost post, h.a.a.h.a playbackInfo) {
                saved[0] = post;
            }

            @Override
            public void onViewReady() {
                ready[0] = true;
            }
        });
        playlist.show(dashboard.getSupportFragmentManager(), "MoreVideosFragment");
        await(() -> playlist.getView() != null);
        assertTrue(ready[0]);
        RecyclerView list = ((SuperRecyclerView) playlist.getView().findViewById(R.id.list)).getRecyclerView();
        await(() -> list.getAdapter().getItemCount() == 2);
        playlist.dismiss();
        await(() -> saved[0] != null);
        assertEquals(String.valueOf(first.id), saved[0].getPostId());
    }

    /** A Feed Around row made on the post layout binds its views. */
    @Test
    public void feedAroundRowBindsItsViews() {
        View row = LayoutInflater.from(openFeed().get()).inflate(R.layout.post_layout_new, null);
        assertEquals(row.findViewById(R.id.fb_video_player), new FeedAroundAdapterCopy$PostHolder(row).b());
    }

    /** Without autoplay a tap opens the post, whose picture opens the full-screen player on the post's video. */
    @Test
    public void playerFromThePost() throws Exception {
        PrefUtils.putBoolean("auto_play_video", false);
        Store.Post post = video("Rain at the lake");
        DashBoardActivity dashboard = openFeed().get();
        card(dashboard, post).findViewById(R.id.frame_video).performClick();
        Intent intent = PostHolderTest.parcelled(shadowOf(dashboard).getNextStartedActivity());
        assertEquals(DetailedPostActivity.class.getName(), intent.getComponent().getClassName());
        DetailedPostActivity detail = Robolectric.buildActivity(DetailedPostActivity.class, intent).setup().get();
        detail.findViewById(R.id.content_image).performClick();
        intent = PostHolderTest.parcelled(shadowOf(detail).getNextStartedActivity());
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("Rain at the lake", ((TextView) screen.findViewById(R.id.content_text)).getText().toString());
        Player player = ((PlayerView) screen.findViewById(R.id.player_view)).getPlayer();
        assertEquals("https://social.example/post_videos/" + post.videoPath, player.getCurrentMediaItem().playbackProperties.uri.toString());
        await(() -> player.getDuration() == 3000);
        assertTrue(player.getPlayWhenReady());
        assertEquals(0, post.views);
    }

    /** A video post by Ravi with its thumbnail, and its clip (3 s of silent 8 kHz PCM in a WAV file) under hls/. */
    private Store.Post video(String text) throws Exception {
        Store.Post post = store.addPost(ravi.id, text, 17.44, 78.38);
        post.imageOrVideo = 2;
        post.videoPath = "hls/" + post.id + "/video.mp4";
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(store.dir, post.id + ".png"));
        post.images.add("https://social.example/files/" + post.id + ".png");
        File file = new File(store.dir, post.videoPath);
        file.getParentFile().mkdirs();
        int data = 48000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return post;
    }

    private static ActivityController<DashBoardActivity> openFeed() {
        return Robolectric.buildActivity(DashBoardActivity.class, new Intent().putExtra("tabIndex", 1)).setup();
    }

    /** The feed card of the post, once the feed has loaded. */
    private static View card(DashBoardActivity dashboard, Store.Post post) {
        View[] card = new View[1];
        await(() -> (card[0] = PostHolderTest.find(dashboard.getWindow().getDecorView(), String.valueOf(post.id), VideoHolder.class)) != null);
        return card[0];
    }
}
