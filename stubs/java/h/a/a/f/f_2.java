// Stand-in for Toro's ExoPlayerViewHelper (im.ene.toro.exoplayer): plays one video on the
// ToroPlayer's PlayerView with an ExoPlayer from ToroExo. f = initialise, r = play, q = pause,
// p = is playing, n = latest playback info, t = set volume, o = volume info, m/s = add/remove an
// ExoPlayer listener, h = release.
package h.a.a.f;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import h.a.a.d_2;
import h.a.a.h.b_2;

import im.ene.toro.widget.Container;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Drives one SimpleExoPlayer, taken from creator.acquire(), on the ToroPlayer's view. f attaches
 * this helper and the stored listeners, sets the media source (at the saved position when a resume
 * window is set) and prepares. q and h both save the playback info through n, before pausing or
 * before releasing, and h hands the player back through creator.release.
 */
public class f_2 extends h.a.a.g.a {

    private final Uri uri;
    private final String fileExt;
    private final n_2.Creator creator;
    private final CopyOnWriteArraySet<i_2> listeners = new CopyOnWriteArraySet<>();
    private h.a.a.h.a playbackInfo = new h.a.a.h.a();
    private b_2 volumeInfo = new b_2(false, 1f);
    private SimpleExoPlayer player;

    public f_2(d_2 toroPlayer, Uri uri, String fileExt, h.a.a.f.b_2 config) {
        super(toroPlayer);
        this.uri = uri;
        this.fileExt = fileExt;
        this.creator = n_2.l(toroPlayer.b().getContext()).b(config);
    }

    public void f(Container container, h.a.a.h.a info) {
        if (info != null) {
            playbackInfo = info;
            volumeInfo = info.getVolumeInfo();
        }
        if (player == null) {
            player = creator.acquire();
            player.addListener(this);
            for (i_2 listener : listeners) {
                player.addListener(listener);
            }
            if (playbackInfo.getResumeWindow() != C.INDEX_UNSET) {
                player.setMediaSource(creator.mediaSource(uri, fileExt), playbackInfo.a());
            } else {
                player.setMediaSource(creator.mediaSource(uri, fileExt));
            }
            player.prepare();
        }
        player.setVolume(volumeInfo.effectiveVolume());
        ((PlayerView) toroPlayer.b()).setPlayer(player);
    }

    public void r() {
        if (player != null) {
            player.setVolume(volumeInfo.effectiveVolume());
            player.setPlayWhenReady(true);
        }
    }

    public void q() {
        if (player != null) {
            playbackInfo = n();
            player.setPlayWhenReady(false);
        }
    }

    public boolean p() {
        return player != null && player.getPlayWhenReady();
    }

    public h.a.a.h.a n() {
        if (player == null) {
            return playbackInfo;
        }
        return new h.a.a.h.a(player.getCurrentWindowIndex(),
                Math.max(0, player.getContentPosition()), volumeInfo);
    }

    public void t(float volume) {
        volumeInfo = new b_2(volume == 0f, volume);
        if (player != null) {
            player.setVolume(volumeInfo.effectiveVolume());
        }
    }

    public b_2 o() {
        return volumeInfo;
    }

    public void m(i_2 listener) {
        if (listener != null && listeners.add(listener) && player != null) {
            player.addListener(listener);
        }
    }

    public void s(i_2 listener) {
        if (listener != null && listeners.remove(listener) && player != null) {
            player.removeListener(listener);
        }
    }

    public void h() {
        if (player == null) {
            return;
        }
        playbackInfo = n();
        ((PlayerView) toroPlayer.b()).setPlayer(null);
        player.removeListener(this);
        for (i_2 listener : listeners) {
            player.removeListener(listener);
        }
        creator.release(player);
        player = null;
    }
}
