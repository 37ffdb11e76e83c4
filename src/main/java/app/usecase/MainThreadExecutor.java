package app.usecase;

import android.os.Handler;

import common.concurrent.ThreadPoolManager;
import l.h;

public final class MainThreadExecutor implements ThreadExecutor {
    /**
     * The no-argument Handler binds to the creating thread's looper, so results arrive on that
     * thread. Create this on the main thread.
     */
    public final Handler handler = new Handler();

    @Override
    public <V extends UseCase.ResponseValues> void postError(UseCase.UseCaseCallback<V> callback) {
        this.handler.post(new ErrorRunnable(callback));
    }

    @Override
    public <V extends UseCase.ResponseValues> void postSuccess(V response, UseCase.UseCaseCallback<V> callback) {
        this.handler.post(new SuccessRunnable(callback, response));
    }

    @Override
    public void execute(l.m.b.a<h> runnable) {
        // Use cases run on the shared background pool.
        ThreadPoolManager threadPoolManager = ThreadPoolManager.BackgroundTasks.instance;
        threadPoolManager.getExecutor().execute(new TaskRunnable(runnable));
    }
}
