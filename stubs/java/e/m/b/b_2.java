// Stand-in for TranscoderListener (com.otaliastudios.transcoder): a = progress (0..1),
// b = canceled, c = completed (success code), d = failed. Called on the starting thread's looper.
package e.m.b;

public interface b_2 {

    void a(double progress);

    void b();

    void c(int successCode);

    void d(Throwable exception);
}
