// Stand-in for Toro's ToroPlayer (im.ene.toro): a list item that a Container can initialise, play,
// pause and release. a = release, b = player view, c = wants to play, d = is playing,
// e = current playback info, f = initialise, f0 = play, g = adapter position.
package h.a.a;

import android.view.View;

import im.ene.toro.widget.Container;

public interface d_2 {

    void a();

    View b();

    boolean c();

    boolean d();

    h.a.a.h.a e();

    void f(Container container, h.a.a.h.a playbackInfo);

    void f0();

    int g();

    void pause();

    /**
     * Playback events of a ToroPlayer: a = first frame rendered, b = completed, c = playing,
     * r = paused.
     */
    interface b_2 {

        void a();

        void b();

        void c();

        void onBuffering();

        void r();
    }
}
