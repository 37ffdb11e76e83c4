/*
 * Runs LoadWallpapersTask for a WallpaperThumbnailView and keeps the resulting thumbnail count,
 * which its WallpaperLoadCallback writes back into thumbCount.
 */
package app.wallpaper.thumbnail;

import android.annotation.SuppressLint;

import app.usecase.MainThreadExecutor;
import app.usecase.UseCaseHandler;

/** 缩略图加载实现*/
// 壁纸加载和Fragment和View的数据传递

@SuppressLint("LongLogTag") public final class ThumbnailLoadTask implements ThumbnailLoader {
    public static final String TAG = ThumbnailLoadTask.class.getSimpleName();

    public final WallpaperThumbnailView view;

    public int thumbCount = 0;

    public ThumbnailLoadTask(WallpaperThumbnailView view) {
        this.view = view;
    }

    @Override public void start() {
        // The shared UseCaseHandler is created on first use with a MainThreadExecutor; each start
        // then runs a fresh LoadWallpapersTask with a new callback bound to this task.
        if (UseCaseHandler.instance == null) {
            UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
        }
        UseCaseHandler.instance.execute(new LoadWallpapersTask(), new LoadWallpapersTask.LoadParams(), new WallpaperLoadCallback(this));
    }

    @Override
    public int getThumbCount() {
        return thumbCount;
    }
}
