package app.usecase;

import l.m.c.h;

/**
 * Task that runs the use case with the requestValues stored by execute.
 */
public final class RunUseCase extends h implements l.m.b.a<l.h> {
    public final UseCase useCase;

    public RunUseCase(UseCase useCase) {
        super(0);
        this.useCase = useCase;
    }
    @Override
    public Object invoke() {
        UseCase useCase = this.useCase;
        useCase.run(useCase.requestValues);
        return l.h.a;
    }
}
