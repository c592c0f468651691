/*
 * Plays one post's video full screen with the post's text and a back control. onCreate reads the
 * post extra, builds the stream address from its stored path, and prepares a new ExoPlayer on it.
 * onPause pauses the player and onDestroy releases it. If onCreate quits early the player stays
 * null, which is why both lifecycle methods check it.
 */
package com.beltavia.localwire.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.beltavia.localwire.R;
import com.beltavia.localwire.model.FeedPost;

/**
 * Full-screen player for a video post ("feed"); "play" starts it at once.
 */
public class VideoPlayerActivity extends FragmentActivity {

    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings come before setContentView, because requesting a window feature
        // once content exists throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        FeedPost post = getIntent().getParcelableExtra("feed");
        if (post == null || post.getPostVideoPath() == null) {
            finish();
            // finish() does not end onCreate, so this return keeps the rest of the method from
            // running on a missing post.
            return;
        }
        ((TextView) findViewById(R.id.content_text)).setText(post.getPostContent());
        findViewById(R.id.backlayout).setOnClickListener(v -> finish());
        // The stored path is kept from "hls" on, as the feed's video rows do.
        String path = post.getPostVideoPath();
        // Example: media/hls/a/index.m3u8 becomes hls/a/index.m3u8 after the fixed base. A path
        // without hls is appended whole.
        String videoUrl = "https://social.example/post_videos/" + (path.contains("hls") ? path.substring(path.indexOf("hls")) : path);
        PlayerView playerView = (PlayerView) findViewById(R.id.player_view);
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(videoUrl));
        player.prepare();
        // The default is false, so the video is prepared but waits to be played unless the caller
        // passed play=true.
        player.setPlayWhenReady(getIntent().getBooleanExtra("play", false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // This only pauses. The media and position stay, and release waits for onDestroy.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
