/*
 * The two lifecycle calls a category presenter takes from its host.
 */
package app.wallpaper.category;

/**
 * Implemented by CategoryPresenter. The home fragment starts it in onResume and stops it in
 * onDestroy.
 */
public interface CategoryActions {
    void start();

    void stop();
}
