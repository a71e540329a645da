/*
 * Runs work on background threads through static methods. postToMain and postToMainDelayed queue
 * runnables on one HandlerThread, where they run one at a time in posting order; execute hands
 * them to a cached pool of NamedThreads that grows as needed.
 */
package com.dorvimex.zz.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static HandlerThread workerThread = new HandlerThread("yueding-handler");
    private static ExecutorService workerPool = Executors.newCachedThreadPool(new NamedThreadFactory());

    private static Handler mainHandler;

    static {
        // Started first because getLooper waits for the thread's looper and returns null for a
        // thread not yet started.
        workerThread.start();
        mainHandler = new LooperHandler(workerThread.getLooper());
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void execute(Runnable runnable) {
        workerPool.execute(runnable);
    }

    private static class LooperHandler extends Handler {

        public LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // No what codes are handled, so sent messages are ignored; posted runnables run
            // without passing through handleMessage.
            switch (msg.what) {

            }
        }
    }
}
