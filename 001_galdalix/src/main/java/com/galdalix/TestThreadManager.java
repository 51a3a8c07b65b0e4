/*
 * Runs two tasks through ThreadManager.runWithTimeLimit with a 300 ms limit: one divides by zero,
 * and its ArithmeticException is rethrown to this caller; the other sleeps 3000 ms, outlasts the
 * limit and ends in a TimeoutException.
 */
package com.galdalix;

public class TestThreadManager {
    public static void main(String[] args) throws Throwable {
        try {
            ThreadManager.runWithTimeLimit(new Runnable() {
                @Override
                public void run() {
                    int d = 8/0;
                }
            }, 300);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        try {
            ThreadManager.runWithTimeLimit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
