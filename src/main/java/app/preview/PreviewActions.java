/*
 * Lists the operations a preview screen asks of its presenter: back handling, binding a config and
 * showing it, and deleting a saved wallpaper.
 */
package app.preview;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.wallpaper.engine.WallpaperConfig;

public interface PreviewActions {

    boolean handleBackPress(@NonNull Activity activity);

    void setImages(String[] images);

    WallpaperConfig getConfig();

    void bindConfig(WallpaperConfig wallpaperConfig);

    void onSetWallpaperSuccess(@NonNull Activity activity);

    void deleteWallpaper(long rowId);

}
