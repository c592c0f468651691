package com.beltavia.localwire.videos;

import android.content.Context;

import e.g.b.a.k1.k0.s;
import e.g.b.a.k1.k0.t;

import java.io.File;

public class VideoCacheProvider {
    private static t cache;

    public static t getMediaCache(Context context, s evictor) {
        if (cache == null) {
            cache = new t(new File(context.getCacheDir(), "media"), evictor);
        }
        return cache;
    }
}
