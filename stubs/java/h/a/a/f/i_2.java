// Stand-in for Toro's Playable.EventListener (im.ene.toro.exoplayer): an ExoPlayer listener that
// a player helper attaches to its player.
package h.a.a.f;

import com.google.android.exoplayer2.Player;

public interface i_2 extends Player.Listener {
}
