/*
 * Lets the load callback show a non-empty wallpaper list or hide the thumbnail row.
 */
package app.wallpaper.thumbnail;

import app.wallpaper.adapter.WallpaperModel;

import java.util.List;

/** 我的壁纸的缩略图的加载*/
// Fragment和Task的数据传递

public interface WallpaperThumbnailView {

    void hideThumbnails();

    void showThumbnails(List<WallpaperModel> dataList);
}
