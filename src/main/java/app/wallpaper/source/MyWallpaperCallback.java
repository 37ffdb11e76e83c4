/*
 * Receives the wallpaper thumbnail load result for the presenter and shows it on the view, or
 * shows the empty state when there are no items.
 */
package app.wallpaper.source;

import java.util.List;

import app.usecase.UseCase;
import app.util.StatsTracker;
import app.wallpaper.adapter.WallpaperModel;
import app.wallpaper.thumbnail.LoadWallpapersTask;
import outline.Outlines;

public final class MyWallpaperCallback implements UseCase.UseCaseCallback {

    public final WallpaperSourcePresenter presenter;

    public MyWallpaperCallback(WallpaperSourcePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object responseValues) {
        // The cast expects LoadWallpapersTask's result; any other type throws here.
        LoadWallpapersTask.LoadResult result = (LoadWallpapersTask.LoadResult) responseValues;
        List<WallpaperModel> items = result != null ? result.items : null;
        if (items == null || items.isEmpty()) {
            presenter.view.showEmpty();
        } else {
            presenter.view.showWallpapers(items);
        }
        // Tracking runs on every success, with "0" for a null list.
        String count = String.valueOf(items != null ? items.size() : 0);
        Outlines.trackEvent(count, "wallpaperCount", "my_wallpaper_count", count, StatsTracker.INSTANCE, "show_event_my_wallpaper", "my_wallpaper");
    }

    @Override
    public void onError() {
        // A failed load looks the same as an empty one to the user.
        presenter.view.showEmpty();
    }
}
