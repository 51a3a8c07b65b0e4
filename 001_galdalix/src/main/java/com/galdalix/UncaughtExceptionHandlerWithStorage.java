/*
 * Stores a thread's uncaught exception in a public field so the joining thread can rethrow it.
 */
package com.galdalix;

public class UncaughtExceptionHandlerWithStorage implements Thread.UncaughtExceptionHandler {
    public Throwable throwable;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        throwable = e;
    }
}
