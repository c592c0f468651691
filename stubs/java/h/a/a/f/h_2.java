// Stand-in for Toro's Playable.DefaultEventListener (im.ene.toro.exoplayer): y = the player's
// (playWhenReady, playbackState) change.
package h.a.a.f;

public class h_2 implements i_2 {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        y(playWhenReady, playbackState);
    }

    public void y(boolean playWhenReady, int playbackState) {
    }
}
