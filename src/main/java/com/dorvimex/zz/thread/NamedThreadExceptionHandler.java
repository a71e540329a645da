/*
 * Logs an uncaught exception with the thread's name at debug level; since the handler is set on
 * the thread itself, the default handler is not reached.
 */
package com.dorvimex.zz.thread;

import com.dorvimex.zz.util.Logger;

/**
 * NamedThread 异常处理
 */
class NamedThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    final NamedThread t;

    NamedThreadExceptionHandler(final NamedThread t) {
        this.t = t;
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        Logger.debug("KittyPlayThread", "ThreadName: " + t.getName(), e);
    }
}
