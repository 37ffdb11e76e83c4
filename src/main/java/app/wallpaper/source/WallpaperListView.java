/*
 * Display side of the wallpaper list: items, the empty state or loading.
 */
package app.wallpaper.source;

import java.util.List;

import app.wallpaper.adapter.WallpaperModel;

public interface WallpaperListView {

    void showWallpapers(List<WallpaperModel> wallpapers);

    void showEmpty();

    void showLoading();

}
