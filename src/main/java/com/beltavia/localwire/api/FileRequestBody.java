/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and, when enabled, reports the
 * percentage sent after each chunk to a ProgressListener. Each writeTo call starts its own
 * HandlerThread and posts one ProgressRunnable per chunk with that moment's byte counts. Both
 * contentLength and the progress total come from file.length(), so the file must not change during
 * an upload.
 */
package com.beltavia.localwire.api;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * custom request body to report progress ratio while a file is uploading
 */
public class FileRequestBody extends RequestBody {

    private File file;
    private ProgressListener listener;
    private boolean reportProgress = false;

    public FileRequestBody(File file, ProgressListener listener, boolean reportProgress) {
        this.file = file;
        this.listener = listener;
        this.reportProgress = reportProgress;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("*/*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // For example, a 10000-byte file reports 20 after the first chunk (2048 * 100 / 10000) and
        // 100 after the last; an empty file never enters the loop.
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        try (FileInputStream in = new FileInputStream(file)) {
            long uploaded = 0;
            int read;
            HandlerThread handlerThread = new HandlerThread("");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // progress is reported from the background handler thread
                if (reportProgress) {
                    handler.post(new ProgressRunnable(uploaded, fileLength));
                }

            }
            // quitSafely still runs progress runnables that are already queued before the thread
            // stops.
            handlerThread.quitSafely();
        }

    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    private class ProgressRunnable implements Runnable {
        private long bytesDone, totalBytes;

        public ProgressRunnable(long bytesDone, long totalBytes) {
            this.bytesDone = bytesDone;
            this.totalBytes = totalBytes;
        }

        @Override
        public void run() {
            try {
                // An exception thrown by the listener is caught here, so it does not end the
                // handler thread.
                listener.onProgress((int) ((bytesDone * 100) / totalBytes));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
