/*
 * Callbacks through which a cache screen shows size, progress and completion.
 */
package app.cache.clear;

public interface CacheView {
    void onCacheCleared();

    void showClearing();

    void showCacheSize(String sizeString);
}
