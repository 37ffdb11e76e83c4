/*
 * Receives the collection loader's result for the presenter, shows the list or the empty state on
 * its view, and reports the item count to tracking.
 */
package app.wallpaper.source;

import java.util.List;

import app.mine.shortcut.CollectionLoader;
import app.usecase.UseCase;
import app.util.StatsTracker;
import app.wallpaper.adapter.WallpaperModel;
import outline.Outlines;

public final class MyCollectionCallback implements UseCase.UseCaseCallback {

    public final WallpaperSourcePresenter presenter;

    public MyCollectionCallback(WallpaperSourcePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object responseValues) {
        CollectionLoader.CollectionResult result = (CollectionLoader.CollectionResult) responseValues;
        List<WallpaperModel> collections = result != null ? result.collections : null;
        // A null result, a null list or an empty list all show the empty state.
        if (collections == null || collections.isEmpty()) {
            presenter.view.showEmpty();
        } else {
            presenter.view.showWallpapers(collections);
        }
        // The count is sent even when empty: a null list tracks "0" and three items track "3".
        String count = String.valueOf(collections != null ? collections.size() : 0);
        Outlines.trackEvent(count, "collectionCount", "my_collection_count", count, StatsTracker.INSTANCE, "show_event_my_collection", "my_collection");
    }

    @Override
    public void onError() {
        // Errors show the empty state and skip tracking.
        presenter.view.showEmpty();
    }
}
