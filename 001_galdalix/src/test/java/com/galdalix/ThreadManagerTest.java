/*
 * Checks runWithTimeLimit from the caller's side: a task that finishes returns, a thrown Throwable
 * comes back as the same object, and an overrun raises TimeoutException carrying the worker's
 * stack while the worker is made to end. The worker field lets the test thread reach the task's
 * thread afterwards.
 */
package com.galdalix;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

public class ThreadManagerTest {
    /**
     * Written by the task's thread and read by the test thread, so volatile makes that write
     * visible to the test thread.
     */
    private volatile Thread worker;

    private void sleepLong() {
        worker = Thread.currentThread();
        try {
            // Ten seconds exceeds every limit used here; the empty catch lets an interrupt end the
            // task early instead of propagating.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
        }
    }

    @Test
    public void taskEndingInTimeReturnsNormally() throws Throwable {
        ThreadManager.runWithTimeLimit(() -> worker = Thread.currentThread(), 1000);
        assertNotNull(worker);
    }

    @Test
    public void sameThrowableIsRethrown() throws Throwable {
        Error thrown = new Error();
        try {
            ThreadManager.runWithTimeLimit(() -> { throw thrown; }, 1000);
            fail();
        } catch (Error e) {
            assertSame(thrown, e);
        }
    }

    @Test
    public void timeoutCarriesWorkersStackAndStopsIt() throws Throwable {
        try {
            ThreadManager.runWithTimeLimit(this::sleepLong, 200);
            fail();
        } catch (TimeoutException e) {
            // Frame 0 being Thread.sleep shows the exception carries the sleeping worker's stack,
            // not the waiting caller's.
            assertEquals("sleep", e.getStackTrace()[0].getMethodName());
        }
        // Waits up to 2 s; a worker still alive means the timeout left it running.
        worker.join(2000);
        assertFalse(worker.isAlive());
    }

    @Test(expected = TimeoutException.class, timeout = 2000)
    public void limitZeroDoesNotWaitForever() throws Throwable {
        // The 2000 ms test timeout fails this if a zero limit waited for the whole sleep.
        ThreadManager.runWithTimeLimit(this::sleepLong, 0);
    }

    @Test(timeout = 2000)
    public void programPrintsBothExceptions() throws Throwable {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes each print into the buffer before it is read.
        System.setErr(new PrintStream(out, true));
        try {
            TestThreadManager.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString().contains("ArithmeticException"));
        assertTrue(out.toString().contains("TimeoutException"));
    }
}
