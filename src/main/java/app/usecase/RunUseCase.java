/*
 * Kotlin function that runs a use case with the request values it holds at invoke time;
 * UseCaseHandler builds it and its runner executes it.
 */
package app.usecase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RunUseCase extends Lambda<Unit> implements Function0<Unit> {
    public final UseCase useCase;

    public RunUseCase(UseCase useCase) {
        super(0);
        this.useCase = useCase;
    }
    @Override
    public Unit invoke() {
        UseCase useCase = this.useCase;
        useCase.run(useCase.requestValues);
        return Unit.INSTANCE;
    }
}
