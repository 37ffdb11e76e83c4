package app.usecase;

import l.h;

/**
 * Runs use cases through execute and delivers their results through the post methods.
 */
public interface ThreadExecutor {
    void execute(l.m.b.a<h> runnable);

    <V extends UseCase.ResponseValues> void postError(UseCase.UseCaseCallback<V> callback);

    <V extends UseCase.ResponseValues> void postSuccess(V response, UseCase.UseCaseCallback<V> callback);
}
