package app.usecase;

/**
 * Adapts the task to Runnable; its return value is discarded.
 */
public final class TaskRunnable implements Runnable {
    public final l.m.b.a task;

    public TaskRunnable(l.m.b.a task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.invoke();
    }
}
