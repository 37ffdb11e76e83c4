/*
 * Runs a use case through a ThreadExecutor and routes its result back through the same executor.
 * execute stores the request values and a wrapped callback on the use case, then hands a
 * RunUseCase to the runner; the use case reports by calling its callback, and the wrapper forwards
 * onSuccess and onError to the runner's postSuccess and postError.
 */
package app.usecase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UseCaseHandler {


    public static UseCaseHandler instance;

    public final ThreadExecutor runner;

    public UseCaseHandler(ThreadExecutor runner, DefaultConstructorMarker marker) {
        this.runner = runner;
    }

    public final <T extends UseCase.RequestValues, R extends UseCase.ResponseValues> void execute(UseCase<T, R> useCase, T requestValues, UseCase.UseCaseCallback<R> callback) {
        // These fields live on the use case, so a second execute on the same instance before it
        // runs replaces both values of the earlier call.
        useCase.requestValues  = requestValues;
        useCase.callback = new UiCallbackWrapper<>(callback, this);
        runner.execute(new RunUseCase(useCase));
    }


    /**
     * With MainThreadExecutor the caller's callback runs on the handler's thread rather than the
     * worker; a null caller callback is skipped there.
     */
    public static final class UiCallbackWrapper<V extends UseCase.ResponseValues> implements UseCase.UseCaseCallback<V> {
        public final UseCase.UseCaseCallback<V> callback;
        public final UseCaseHandler useCaseHandler;

        public UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler useCaseHandler) {
            this.callback        = callback;
            this.useCaseHandler = useCaseHandler;
        }
        @Override
        public void onSuccess(V response) {
            this.useCaseHandler.runner.postSuccess(response, this.callback);
        }
        @Override
        public void onError() {
             this.useCaseHandler.runner.postError(this.callback);
        }
    }
}
