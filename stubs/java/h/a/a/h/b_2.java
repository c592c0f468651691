// Stand-in for Toro's VolumeInfo (im.ene.toro.media): mute flag and volume. c = set mute.
package h.a.a.h;

public class b_2 {

    boolean mute;
    float volume;

    public b_2(boolean mute, float volume) {
        this.mute = mute;
        this.volume = volume;
    }

    public void c(boolean mute) {
        this.mute = mute;
    }

    /** The volume the player should get: 0 while muted. */
    public float effectiveVolume() {
        return mute ? 0f : volume;
    }
}
