// Stand-in for Mp4Composer (com.daasuu.mp4compose.composer.Mp4Composer, not served by any
// registry): passes the video through (copies the source to the destination on a worker thread)
// instead of re-encoding it, reporting progress, completion, cancel and failure to its listener
// on that thread. L = fill mode, T = video bitrate, M = filter, Q = listener, S = start, K = cancel.
package e.e.a.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class g_2 {

    private final String srcPath;
    private final String destPath;
    private e.e.a.a fillMode;
    private int videoBitrate;
    private e.e.a.g.c_2 filter;
    private c_2 listener;
    private ExecutorService executor;
    private volatile boolean canceled;

    public g_2(String srcPath, String destPath) {
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public g_2 L(e.e.a.a fillMode) {
        this.fillMode = fillMode;
        return this;
    }

    public g_2 T(int videoBitrate) {
        this.videoBitrate = videoBitrate;
        return this;
    }

    /**
     * This is only stored, and compose copies the bytes as they are. So this watermark, the fill
     * mode and the bitrate leave the output unchanged, unlike Mp4Composer, which re-encodes with
     * them.
     */
    public g_2 M(e.e.a.g.c_2 filter) {
        this.filter = filter;
        return this;
    }

    public g_2 Q(c_2 listener) {
        this.listener = listener;
        return this;
    }

    public g_2 S() {
        executor = Executors.newSingleThreadExecutor();
        executor.execute(this::compose);
        executor.shutdown();
        return this;
    }

    public void K() {
        canceled = true;
    }

    /** Copies into a temporary file beside the destination, then moves it into place. */
    private void compose() {
        File src = new File(srcPath);
        File dest = new File(destPath);
        File tmp = new File(dest.getPath() + ".part");
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(tmp)) {
            long total = Math.max(1, src.length());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (canceled) {
                    break;
                }
                if (listener != null) {
                    listener.a((double) done / total);
                }
                out.write(buffer, 0, n);
                done += n;
            }
        } catch (IOException e) {
            tmp.delete();
            if (listener != null) {
                listener.d(e);
            }
            return;
        }
        if (canceled) {
            tmp.delete();
            if (listener != null) {
                listener.c();
            }
        } else if (!tmp.renameTo(dest)) {
            tmp.delete();
            if (listener != null) {
                listener.d(new IOException("Cannot write " + destPath));
            }
        } else if (listener != null) {
            listener.b();
        }
    }

    /** a = progress (0..1), b = completed, c = canceled, d = failed. */
    public interface c_2 {

        void a(double progress);

        void b();

        void c();

        void d(Exception exception);
    }
}
