/*
 * Builds ExoPlayer data sources that serve media through a disk cache and fetch anything missing
 * over an OkHttp client. The constructor builds the network upstream factory once. Each
 * createDataSource call wraps a new upstream source in a CacheDataSource, backed by the
 * SimpleCache that VideoCacheProvider returns, so fetched bytes are written into that cache and
 * later reads come from cache files.
 */
package com.beltavia.localwire.videos;

import android.content.Context;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.beltavia.localwire.R;

import okhttp3.OkHttpClient;

public class CachedDataSourceFactory implements DataSource.Factory {
    private final Context context;
    /**
     * cacheSize is the byte limit handed to the LRU evictor; fileSize is the largest cache file
     * CacheDataSink writes, so a long stream is stored as several files of at most this many
     * bytes.
     */
    private final long cacheSize;
    private final long fileSize;

    private DefaultDataSourceFactory upstreamFactory;

    public CachedDataSourceFactory(Context context, long cacheSize, long fileSize) {

        this.context = context;
        this.cacheSize = cacheSize;
        this.fileSize = fileSize;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient mainHttpClient = builder.build();

        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        OkHttpDataSourceFactory okHttpDataSourceFactory = new OkHttpDataSourceFactory(mainHttpClient, userAgent, bandwidthMeter);
        // DefaultDataSourceFactory sends http(s) URIs to the OkHttp factory and opens local
        // schemes itself; both use the same bandwidth meter.
        upstreamFactory = new DefaultDataSourceFactory(this.context, bandwidthMeter, okHttpDataSourceFactory);
    }

    @Override
    public DataSource createDataSource() {
        // A new evictor is built on every call and passed with the context to VideoCacheProvider;
        // the cache it returns serves both reads and writes below.
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(cacheSize);
        SimpleCache simpleCache = VideoCacheProvider.getMediaCache(context, evictor);

        // Flags 3 are FLAG_BLOCK_ON_CACHE (1) plus FLAG_IGNORE_CACHE_ON_ERROR (2): a read waits
        // for a span locked by another reader, and a cache read error falls back to the upstream
        // source; FileDataSource reads cached files, and null means no event listener.
        return new CacheDataSource(simpleCache,
                upstreamFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(simpleCache, fileSize),
                3, null);
    }

}
