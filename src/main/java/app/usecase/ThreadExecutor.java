/*
 * Strategy UseCaseHandler uses to run use case work and to deliver its success or error results.
 */
package app.usecase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ThreadExecutor {
    void execute(Function0<Unit> task);

    <V extends UseCase.ResponseValues> void postError(UseCase.UseCaseCallback<V> callback);

    <V extends UseCase.ResponseValues> void postSuccess(V response, UseCase.UseCaseCallback<V> callback);
}
