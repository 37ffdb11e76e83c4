/*
 * Adapts a Kotlin function to Runnable so a Java executor can run it; the function's return value
 * is discarded.
 */
package app.usecase;

public final class TaskRunnable implements Runnable {
    public final kotlin.jvm.functions.Function0 task;

    public TaskRunnable(kotlin.jvm.functions.Function0 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.invoke();
    }
}
