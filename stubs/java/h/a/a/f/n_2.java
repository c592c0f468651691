// Stand-in for Toro's ToroExo (im.ene.toro.exoplayer): l = the shared instance, b = the player
// creator for a Config (it pools released ExoPlayer instances), a = release every pooled player.
package h.a.a.f;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class n_2 {

    private static n_2 instance;

    private final Context context;
    private final Map<b_2, Creator> creators = new HashMap<>();

    private n_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized n_2 l(Context context) {
        if (instance == null) {
            instance = new n_2(context);
        }
        return instance;
    }

    public synchronized Creator b(b_2 config) {
        Creator creator = creators.get(config);
        if (creator == null) {
            creator = new Creator(config);
            creators.put(config, creator);
        }
        return creator;
    }

    public synchronized void a() {
        for (Creator creator : creators.values()) {
            while (!creator.pool.isEmpty()) {
                creator.pool.pop().release();
            }
        }
    }

    /** Makes players and media sources for one Config. */
    public final class Creator {

        private final b_2 config;
        private final DataSource.Factory dataSourceFactory;
        private final ArrayDeque<SimpleExoPlayer> pool = new ArrayDeque<>();

        Creator(b_2 config) {
            this.config = config;
            DataSource.Factory upstream = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Toro"));
            dataSourceFactory = config.cache == null ? upstream
                    : new CacheDataSource.Factory().setCache(config.cache).setUpstreamDataSourceFactory(upstream);
        }

        SimpleExoPlayer acquire() {
            synchronized (n_2.this) {
                if (!pool.isEmpty()) {
                    return pool.pop();
                }
            }
            // Builds the player with library defaults only; Toro's creator applies its Config's
            // renderer, load-control and DRM settings to every new player.
            return new SimpleExoPlayer.Builder(context).build();
        }

        void release(SimpleExoPlayer player) {
            player.stop();
            player.clearMediaItems();
            synchronized (n_2.this) {
                pool.push(player);
            }
        }

        com.google.android.exoplayer2.source.MediaSource mediaSource(android.net.Uri uri, String fileExt) {
            return config.mediaSourceBuilder.build(uri, fileExt, dataSourceFactory);
        }
    }
}
