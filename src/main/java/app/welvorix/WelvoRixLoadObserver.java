/*
 * Routes the loaded wallpaper list to the presenter's view, showing either the empty state or the
 * rows, then logs the count as a statistics event. A failure switches the view to its loading
 * state.
 */
package app.welvorix;

import lib.thread.callback.ResultCallback;
import app.util.StatsTracker;

import java.util.List;

public final class WelvoRixLoadObserver extends ResultCallback<List<WelvoRixWallpaperModel>> {

    public final WelvoRixPresenter presenter;

    public WelvoRixLoadObserver(WelvoRixPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResult(List<WelvoRixWallpaperModel> wallpapers) {
        boolean isEmpty = wallpapers == null || wallpapers.isEmpty();
        if (isEmpty) {
            presenter.view.showEmpty();
        } else {
            presenter.view.showWallpapers(wallpapers);
        }

        StatsTracker tracker = StatsTracker.INSTANCE;
        // A null list counts as zero, so the event always carries a number, either "0" or the list
        // size.
        String count = String.valueOf(wallpapers == null ? 0 : wallpapers.size());
        outline.Outlines.trackEvent(count, "diyWallpaperCount", "diy_wallpaper_count", count, tracker, "show_event_my_diy_wallpaper", "my_diy_wallpaper");
    }

    public void onFailure(Throwable t) {
        presenter.view.showLoading();
    }
}
