// Stand-in for Toro's MediaSourceBuilder (im.ene.toro.exoplayer): a (DEFAULT) builds a progressive
// ExoPlayer media source for the video's Uri.
package h.a.a.f;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public interface g_2 {

    /**
     * Always builds a progressive source and ignores fileExt; Toro's DEFAULT builder picks DASH,
     * HLS or SmoothStreaming by the inferred content type.
     */
    g_2 a = (uri, fileExt, dataSourceFactory) ->
            new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));

    MediaSource build(Uri uri, String fileExt, DataSource.Factory dataSourceFactory);
}
