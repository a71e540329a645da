/*
 * Threads with numbered names and a logging uncaught-exception handler, plus process-wide counts
 * of threads created and of threads now inside run.
 */
package com.dorvimex.zz.thread;

import java.util.concurrent.atomic.AtomicInteger;

public class NamedThread extends Thread {
    private static final boolean DEBUG = false;
    private static final String DEFAULT_NAME = "YDThread";
    private static final String LOG_TAG = "KittyPlayThread";
    private static final AtomicInteger createdCount = new AtomicInteger();
    private static final AtomicInteger activeCount = new AtomicInteger();

    public NamedThread(Runnable runnable) {
        this(runnable, DEFAULT_NAME);
    }

    public NamedThread(Runnable runnable, String name) {
        // One counter serves all names, so the first thread is YDThread-1 and a later thread named
        // x may get x-2.
        super(runnable, name + "-" + createdCount.incrementAndGet());
        setUncaughtExceptionHandler(new NamedThreadExceptionHandler(this));
    }

    @Override
    public void run() {
        try {
            activeCount.incrementAndGet();
            super.run();
        } finally {
            activeCount.decrementAndGet();
        }
    }

    public static int getCreatedCount() {
        return createdCount.get();
    }

    public static int getActiveCount() {
        return activeCount.get();
    }
}
