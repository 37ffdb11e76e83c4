/*
 * Runnable that reports a failure to a use case callback, skipping a null callback;
 * MainThreadExecutor posts it to its handler.
 */
package app.usecase;

public final class ErrorRunnable implements Runnable {
    public final UseCase.UseCaseCallback callback;

    public ErrorRunnable(UseCase.UseCaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback  != null) {
            this.callback.onError();
        }

    }

}
