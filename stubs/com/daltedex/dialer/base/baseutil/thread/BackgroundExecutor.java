package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the host app's background executor: runs work on a pool thread.
 */
public class BackgroundExecutor {
    public enum ThreadType {
        POST_UI
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable, ThreadType type) {
        EXECUTOR.execute(runnable);
    }
}
