// Stand-in for Toro's exoplayer Config (im.ene.toro.exoplayer): the cache and media source builder
// that players made by ToroExo use. Built through b_2.a (Config.Builder): c = media source
// builder, b = cache, a = build.
package h.a.a.f;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.Cache;

public final class b_2 {

    final Context context;
    final g_2 mediaSourceBuilder;
    final Cache cache;

    private b_2(Context context, g_2 mediaSourceBuilder, Cache cache) {
        this.context = context;
        this.mediaSourceBuilder = mediaSourceBuilder;
        this.cache = cache;
    }

    public static final class a {

        private final Context context;
        private g_2 mediaSourceBuilder = g_2.a;
        private Cache cache;

        public a(Context context) {
            this.context = context.getApplicationContext();
        }

        public a c(g_2 mediaSourceBuilder) {
            this.mediaSourceBuilder = mediaSourceBuilder;
            return this;
        }

        public a b(Cache cache) {
            this.cache = cache;
            return this;
        }

        public b_2 a() {
            return new b_2(context, mediaSourceBuilder, cache);
        }
    }
}
