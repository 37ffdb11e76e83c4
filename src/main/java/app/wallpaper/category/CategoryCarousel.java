package app.wallpaper.category;

/**
 * Implemented by CategoryPresenter. The home fragment starts it in onResume and stops it in
 * onDestroy.
 */
public interface CategoryCarousel {
    void start();

    void stop();
}
