/*
 * Presenter contract: start loading, open an item's preview, and supply the screen title.
 */
package app.wallpaper.source;

import android.app.Activity;

import app.wallpaper.adapter.WallpaperModel;

public interface WallpaperSource {

    void start();

    void openPreview(Activity activity, WallpaperModel model, int position);

    String getTitle();

}
