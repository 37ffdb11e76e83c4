/*
 * Receives the result of LoadWallpapersTask, shows or hides the thumbnails on the task's view,
 * stores the shown count on the task and logs a show event.
 */
package app.wallpaper.thumbnail;

import app.usecase.UseCase;
import app.util.StatsTracker;
import app.wallpaper.adapter.WallpaperModel;

import java.util.HashMap;
import java.util.List;

public final class WallpaperLoadCallback implements UseCase.UseCaseCallback<LoadWallpapersTask.LoadResult> {

    public final ThumbnailLoadTask task;

    public WallpaperLoadCallback(ThumbnailLoadTask task) {
        this.task = task;
    }

    @Override public void onSuccess(LoadWallpapersTask.LoadResult result) {
        // noinspection ConstantConditions
        List<WallpaperModel> dataList = result==null ? null : result.items;
        if (dataList == null || dataList.isEmpty()) {
            task.view.hideThumbnails();
        } else {
            task.view.showThumbnails(dataList);
        }
        int size = dataList==null ? 0 : dataList.size();
        // The stored count is capped at the three slots: 5 wallpapers give 3, 2 give 2, and a null
        // result gives 0.
        task.thumbCount = size>3 ? 3 : size;
        String thumbCount = String.valueOf(task.thumbCount);
        HashMap<String, String> params = new HashMap<>();
        params.put("wallpaper_thum_count", thumbCount);
        StatsTracker.INSTANCE.trackEvent("show_event_my_wallpaper_thumb", "my_wallpaper_thumb",params);
    }

    /**
     * A failure leaves the view and thumbCount as they were and logs no event.
     */
    @Override public void onError() {
        // 加载失败时不做处理
    }

}
