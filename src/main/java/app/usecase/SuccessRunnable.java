/*
 * Runnable that passes a response to a use case callback's onSuccess, skipping a null callback;
 * MainThreadExecutor posts it to its handler.
 */
package app.usecase;

public final class SuccessRunnable implements Runnable {
    public final UseCase.UseCaseCallback callback;
    public final UseCase.ResponseValues response;

    public SuccessRunnable(UseCase.UseCaseCallback callback, UseCase.ResponseValues response) {
        this.callback = callback;
        this.response = response;
    }
    @Override
    public final void run() {
            if (this.callback != null) {
                this.callback.onSuccess(this.response);
            }
    }
    }
