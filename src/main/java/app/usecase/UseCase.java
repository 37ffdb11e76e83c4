package app.usecase;

/**
 * A unit of work reporting through callback; UseCaseHandler.execute sets requestValues and
 * callback before run is called.
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValues> {

    /**
     * Data passed to a request.
     */
    public interface RequestValues {
    }

    public abstract void run(Q requestValues);

    public Q requestValues;
    public UseCaseCallback<P> callback;

    /**
     * Data received from a request.
     */
    public interface ResponseValues {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);
        void onError();
    }

}
