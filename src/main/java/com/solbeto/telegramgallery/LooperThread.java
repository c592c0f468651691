/*
 * Runs its own Looper on a thread started in the constructor and forwards work to it through a
 * Handler. That handler is created inside run. cancel, post and postDelayed wait on readyLatch
 * until it exists, so callers may invoke them right after construction from any thread.
 */
package com.solbeto.telegramgallery;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class LooperThread extends Thread {
    private volatile Handler handler = null;
    private CountDownLatch readyLatch = new CountDownLatch(1);

    public LooperThread(String threadName) {
        setName(threadName);
        start();
    }

    public void cancel(Runnable runnable) {
        try {
            // Blocks until run has created the handler, since it would otherwise still be null.
            readyLatch.await();
            handler.removeCallbacks(runnable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long delay) {
        try {
            readyLatch.await();
            // A delay of zero or less posts immediately instead of scheduling.
            if (delay <= 0) {
                handler.post(runnable);
            } else {
                handler.postDelayed(runnable, delay);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        // Released only after the handler exists, and before loop() blocks this thread for the
        // rest of its life.
        readyLatch.countDown();
        Looper.loop();
    }

}
