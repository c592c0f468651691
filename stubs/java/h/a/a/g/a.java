// Stand-in for Toro's ToroPlayerHelper (im.ene.toro.helper): passes an ExoPlayer's state changes
// on to the ToroPlayer's event listeners. a = add a listener, i = remove one.
package h.a.a.g;

import com.google.android.exoplayer2.Player;

import h.a.a.d_2;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Forwards ExoPlayer state changes to the added event listeners: buffering, ready (split by
 * playWhenReady into c or r) and ended (b), plus the first rendered frame (a).
 */
public abstract class a implements Player.Listener {

    protected final d_2 toroPlayer;
    private final CopyOnWriteArraySet<d_2.b_2> eventListeners = new CopyOnWriteArraySet<>();

    protected a(d_2 toroPlayer) {
        this.toroPlayer = toroPlayer;
    }

    public final void a(d_2.b_2 listener) {
        if (listener != null) {
            eventListeners.add(listener);
        }
    }

    public final void i(d_2.b_2 listener) {
        eventListeners.remove(listener);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (d_2.b_2 listener : eventListeners) {
            if (playbackState == Player.STATE_BUFFERING) {
                listener.onBuffering();
            } else if (playbackState == Player.STATE_READY) {
                if (playWhenReady) {
                    listener.c();
                } else {
                    listener.r();
                }
            } else if (playbackState == Player.STATE_ENDED) {
                listener.b();
            }
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        for (d_2.b_2 listener : eventListeners) {
            listener.a();
        }
    }
}
