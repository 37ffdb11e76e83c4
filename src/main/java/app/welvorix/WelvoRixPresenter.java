/*
 * Holds the view that WelvoRixLoadObserver updates with load results; it keeps no other instance
 * state.
 */
package app.welvorix;

public final class WelvoRixPresenter {

    public static final String TAG = WelvoRixPresenter.class.getSimpleName();

    public final WelvoRixView view;

    public WelvoRixPresenter(WelvoRixView view) {
        super();
        this.view = view;
    }
}
