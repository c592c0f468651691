// Stand-in for TranscoderOptions (com.otaliastudios.transcoder, not served by any registry). Its
// Builder (b_2) passes the video through: g copies the data source to the output path on a worker
// thread instead of re-encoding it. a = data source, e = listener, f = video strategy.
package e.m.b;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class c_2 {

    private c_2() {
    }

    public static final class b_2 {

        /** Completion code for a video written unchanged. */
        private static final int SUCCESS_PASSED_THROUGH = 1;

        private final String outPath;
        private Context context;
        private Uri source;
        private e.m.b.b_2 listener;
        private e.m.b.j.c_2 videoStrategy;

        b_2(String outPath) {
            this.outPath = outPath;
        }

        public b_2 a(Context context, Uri source) {
            this.context = context.getApplicationContext();
            this.source = source;
            return this;
        }

        public b_2 e(e.m.b.b_2 listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This is only stored and never read; the real Transcoder re-encodes to this strategy's
         * frame rate and bit rate.
         */
        public b_2 f(e.m.b.j.c_2 videoStrategy) {
            this.videoStrategy = videoStrategy;
            return this;
        }

        public Future<Void> g() {
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            Handler handler = new Handler(looper);
            FutureTask<Void> task = new FutureTask<Void>(() -> {
                copy(handler);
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
                        // This always gives code 1, which the real Transcoder gives only when no
                        // transcoding was needed; it gives 0 after re-encoding.
                        handler.post(() -> listener.c(SUCCESS_PASSED_THROUGH));
                    } catch (ExecutionException e) {
                        handler.post(() -> listener.d(e.getCause()));
                    } catch (InterruptedException e) {
                        handler.post(listener::b);
                    }
                }
            };
            ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "Transcoder"));
            executor.execute(task);
            executor.shutdown();
            return task;
        }

        /** Passes the source through to the output, as the other transcoder stand-in does. */
        private void copy(Handler handler) throws IOException {
            try (InputStream in = context.getContentResolver().openInputStream(source)) {
                if (in == null) {
                    throw new IOException("Cannot open " + source);
                }
                k.d.a.a.copy(in, outPath, handler, listener::a);
            }
        }
    }
}
