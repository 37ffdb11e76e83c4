/*
 * An abstract callback that TaskExecutor invokes once for each Callable task.
 */
package lib.thread.callback;

/**
 * Receives a background task's result on the main thread; a task that throws delivers null.
 */
public abstract class ResultCallback<T> {
    public abstract void onResult(T result);
}
