/*
 * Hands out one process-wide ExoPlayer SimpleCache stored under the app cache directory's "media"
 * folder. Only the first call's context and evictor are used; later calls return the existing
 * cache and ignore both arguments.
 */
package com.beltavia.localwire.videos;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class VideoCacheProvider {
    private static SimpleCache cache;

    public static SimpleCache getMediaCache(Context context, LeastRecentlyUsedCacheEvictor evictor) {
        if (cache == null) {
            cache = new SimpleCache(new File(context.getCacheDir(), "media"), evictor);
        }
        return cache;
    }
}
