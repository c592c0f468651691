// Stand-in for the Transcoder entry point (com.otaliastudios.transcoder.Transcoder, not served by
// any registry): d = options for an output path.
package e.m.b;

public final class a {

    private a() {
    }

    public static c_2.b_2 d(String outPath) {
        return new c_2.b_2(outPath);
    }
}
