package app.wallpaper.category;

/**
 * Implemented by CategoryPresenter. The home fragment starts it in e0 and stops it in X.
 */
public interface CategoryCarousel {
    void start();

    void stop();
}
