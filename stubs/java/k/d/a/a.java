// Stand-in for android-transcoder's MediaTranscoder (net.ypresto.androidtranscoder, not served by
// any registry): b passes the video through, copying the source descriptor to the output path on
// a worker thread instead of re-encoding it, and reports to the listener (c_2) on the starting
// thread's looper. a = the shared instance.
package k.d.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.DoubleConsumer;

public final class a {

    private static a instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "MediaTranscoder");
        thread.setDaemon(true);
        return thread;
    });

    private a() {
    }

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** outFormatStrategy: the caller's target format; the pass-through keeps the source format. */
    public Future<Void> b(FileDescriptor in, String outPath, Object outFormatStrategy, c_2 listener) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler handler = new Handler(looper);
        FutureTask<Void> task = new FutureTask<Void>(() -> {
            // The descriptor stays open: it belongs to the caller.
            copy(new FileInputStream(in), outPath, handler, listener::a);
            return null;
        }) {
            @Override
            protected void done() {
                if (isCancelled()) {
                    handler.post(listener::b);
                    return;
                }
                try {
                    get();
                    handler.post(listener::c);
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    handler.post(() -> listener.d(cause instanceof Exception ? (Exception) cause : e));
                } catch (InterruptedException e) {
                    handler.post(listener::b);
                }
            }
        };
        executor.execute(task);
        return task;
    }

    /**
     * Copies into a temporary file beside the output, then moves it into place, posting the progress (0..1) to the
     * handler. The pass-through of both transcoder stand-ins (this one and e.m.b's).
     */
    public static void copy(InputStream in, String outPath, Handler handler, DoubleConsumer progressListener) throws IOException {
        File out = new File(outPath);
        File tmp = new File(outPath + ".part");
        try (OutputStream os = new FileOutputStream(tmp)) {
            long total = Math.max(1, in.available());
            long done = 0;
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (Thread.interrupted()) {
                    throw new InterruptedIOException();
                }
                double progress = Math.min(1.0, (double) done / total);
                handler.post(() -> progressListener.accept(progress));
                os.write(buffer, 0, n);
                done += n;
            }
        } catch (IOException e) {
            tmp.delete();
            throw e;
        }
        if (!tmp.renameTo(out)) {
            tmp.delete();
            throw new IOException("Cannot write " + outPath);
        }
    }

    /** a = progress (0..1), b = canceled, c = completed, d = failed. */
    public interface c_2 {

        void a(double progress);

        void b();

        void c();

        void d(Exception exception);
    }
}
