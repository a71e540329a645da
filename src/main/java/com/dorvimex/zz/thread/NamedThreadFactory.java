/*
 * Supplies NamedThreads with the default name prefix, as TaskExecutor's pool uses.
 */
package com.dorvimex.zz.thread;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new NamedThread(r);
    }
}
