/*
 * Builds the WallpaperConfig for one saved wallpaper as a Callable that setWallpaper submits to
 * the thread pool. call never returns null; topStaticalPath holds the saved file's absolute path
 * only when that file exists, and otherwise it is left unset.
 */
package app.wallpaper.anim;

import com.jm.wallpaper.meet.MeetApp;

import app.util.WallpaperUtils;
import app.wallpaper.engine.WallpaperConfig;

import java.io.File;
import java.util.concurrent.Callable;

public final class WallpaperConfigLoader implements Callable<WallpaperConfig> {
    public final MeetApp app;
    public final String wallpaperId;

    public WallpaperConfigLoader(MeetApp meetApp, String id) {
        this.app = meetApp;
        this.wallpaperId = id;
    }

    @Override
    public WallpaperConfig call() {
        WallpaperConfig wallpaperConfig = new WallpaperConfig(1);
        String id = this.wallpaperId;
        // A null id is treated as an empty one for the file lookup.
        if (id == null) {
            id = "";
        }
        File wallpaperFile = WallpaperUtils.getWallpaperFile(this.app, id);
        if (wallpaperFile != null && wallpaperFile.exists()) {
            wallpaperConfig.topStaticalPath = wallpaperFile.getAbsolutePath();
        }
        return wallpaperConfig;
    }
}
