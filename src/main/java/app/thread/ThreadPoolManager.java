/*
 * Holds the app's two shared pools in one eagerly built instance. TaskExecutor wraps a cached pool
 * for background work and can hand results back to the main thread, and a scheduled pool of two
 * threads serves timed work.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import lib.thread.callback.ResultCallback;

/**
 * The shared pools: background tasks, whose results are delivered on the main thread, and a
 * scheduler for periodic ticks.
 */
public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final TaskExecutor executor = new TaskExecutor();
    private final ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(2);

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    public ScheduledExecutorService getScheduledThreadPool() {
        return scheduledThreadPool;
    }

    public static final class TaskExecutor {
        /**
         * A cached pool makes threads as needed and reuses idle ones, so short tasks do not queue
         * behind each other.
         */
        private final ExecutorService pool = Executors.newCachedThreadPool();

        public void execute(Runnable task) {
            pool.execute(task);
        }

        public <T> void execute(Callable<T> task, ResultCallback<T> callback) {
            pool.execute(() -> {
                T result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    // A throwing task yields null, so a callback cannot tell a failure from a null
                    // result.
                    result = null;
                }
                final T value = result;
                // A Handler on the main looper runs onResult on the main thread once the task has
                // finished.
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(value));
            });
        }
    }
}
