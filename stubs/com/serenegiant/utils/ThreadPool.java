// Stand-in for the UVCCamera library's com.serenegiant.utils.ThreadPool (not served by any registry): runs
// queued tasks on background threads.
package com.serenegiant.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static void queueEvent(Runnable command) {
        EXECUTOR.execute(command);
    }
}
