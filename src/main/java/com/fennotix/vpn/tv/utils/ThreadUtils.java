package com.fennotix.vpn.tv.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on a pool of IO threads and hands their result or failure to the main thread.
 */
public final class ThreadUtils {
    /**
     * Daemon threads, so an idle pool does not keep the process alive.
     */
    private static final ExecutorService IO_POOL = Executors.newCachedThreadPool(runnable -> {
        // Every thread is named io-pool; the cached pool starts threads without limit and reuses
        // idle ones.
        Thread thread = new Thread(runnable, "io-pool");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtils() {
    }

    public static <T> void executeByIo(SimpleTask<T> task) {
        // A cancel before submit returns finds no future to interrupt, but its flag still stops
        // the callbacks.
        task.future = IO_POOL.submit(task::run);
    }

    /**
     * Interrupts the task if it is running; neither onSuccess nor onFail is called after this.
     */
    public static <T> void cancel(SimpleTask<T> task) {
        task.cancelled = true;
        Future<?> future = task.future;
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Work for an IO thread: doInBackground runs there, then onSuccess with its result or onFail
     * with what it threw runs on the main thread, unless the task was cancelled.
     */
    public abstract static class SimpleTask<T> {
        private volatile boolean cancelled;
        private volatile Future<?> future;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
            KLog.e("task failed: " + t);
        }

        private void run() {
            try {
                T result = doInBackground();
                postToMain(() -> onSuccess(result));
            } catch (Throwable t) {
                postToMain(() -> onFail(t));
            }
        }

        private void postToMain(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(() -> {
                // Checked on the main thread at delivery, so a cancel made after posting but
                // before running still stops the callback.
                if (!cancelled) {
                    runnable.run();
                }
            });
        }
    }
}
