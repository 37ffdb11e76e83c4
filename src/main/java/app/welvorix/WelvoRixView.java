/*
 * Display states for saved wallpapers: empty, the loaded list, or loading.
 */
package app.welvorix;

import java.util.List;

public interface WelvoRixView {

    void showEmpty();

    void showWallpapers(List<WelvoRixWallpaperModel> wallpapers);

    void showLoading();
}
