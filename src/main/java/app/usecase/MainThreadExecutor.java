/*
 * Runs use case work on the ThreadPoolManager pool and delivers results back through a Handler.
 */
package app.usecase;

import android.os.Handler;

import app.thread.ThreadPoolManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainThreadExecutor implements ThreadExecutor {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs one and every posted callback runs on it.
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
    public void execute(Function0<Unit> task) {
        ThreadPoolManager.getInstance().getExecutor().execute(new TaskRunnable(task));
    }
}
