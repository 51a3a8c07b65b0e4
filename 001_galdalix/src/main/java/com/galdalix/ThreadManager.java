package com.galdalix;

import java.util.concurrent.TimeoutException;

public class ThreadManager {
    public static void runWithTimeLimit(final Runnable primaryRunnable, final long duration) throws Throwable {
        Thread thread = new Thread() {
            public void run() {
                super.run();
                primaryRunnable.run();
            }
        };

        // Setup your uncaught exception handler.
        UncaughtExceptionHandlerWithStorage ueh = new UncaughtExceptionHandlerWithStorage();
        thread.setUncaughtExceptionHandler(ueh);

        thread.start();

        // join(0) waits forever, so durations below 1 become 1 ms.
        thread.join(Math.max(1, duration));
        if (thread.isAlive()) {
            TimeoutException e = new TimeoutException();
            // Reports where the worker was stuck, not where this method threw.
            e.setStackTrace(thread.getStackTrace());
            try {
                thread.stop();
            } catch (UnsupportedOperationException unsupported) {
                // Java 20 and later have no stop(); an interrupt ends a worker that sleeps or waits.
                thread.interrupt();
            }
            throw e;
        }

        // The thread finished within the duration, but did it throw an uncaught exception?
        if (ueh.throwable != null) {
            // The completed join makes the handler's write visible here.
            throw ueh.throwable;
        }
    }
}
