/*
 * Chooses what a wallpaper list screen loads and how it is titled from its source string, and
 * opens the preview screen for a clicked item. start shows loading, then runs one of two loaders
 * through the shared use case handler, whose callbacks fill the view. Only the my-collection and
 * my-wallpaper-thumbnail sources load anything.
 */
package app.wallpaper.source;

import android.app.Activity;
import android.content.Intent;

import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;

import app.mine.shortcut.CollectionLoader;
import app.usecase.MainThreadExecutor;
import app.usecase.UseCaseHandler;
import app.wallpaper.adapter.WallpaperModel;
import app.wallpaper.thumbnail.LoadWallpapersTask;

public final class WallpaperSourcePresenter implements WallpaperSource {

    public static final String TAG = WallpaperSourcePresenter.class.getSimpleName();

    public final WallpaperListView view;
    public final String fromSource;

    public WallpaperSourcePresenter(WallpaperListView view, String fromSource) {
        this.view = view;
        this.fromSource = fromSource;
    }

    @Override
    public String getTitle() {
        // Each hash case is confirmed with equals, as distinct strings can share a hash; a null or
        // any other source gets "Wallpaper Detail".
        String fromSource = this.fromSource;
        if (fromSource != null) {
            int hashCode = fromSource.hashCode();
            if (hashCode != -1977175198) {
                if (hashCode == -1380755797 && fromSource.equals("from_source_my_wallpaper_thumbnail")) {
                    return "My Wallpaper";
                }
            } else if (fromSource.equals("from_source_my_collection")) {
                return "My Collection";
            }
        }
        return "Wallpaper Detail";
    }

    @Override
    public void start() {
        String fromSource = this.fromSource;
        // A null source takes hash 0, which matches no case, so it leaves the view untouched with
        // no loading shown, as any unknown source does.
        int hashCode = fromSource != null ? fromSource.hashCode() : 0;
        switch (hashCode) {
            case -1977175198:
                if (fromSource.equals("from_source_my_collection")) {
                    view.showLoading();
                    // The handler is a shared static created on first use with a main-thread
                    // executor; later calls reuse whatever instance exists.
                    if (UseCaseHandler.instance == null) {
                        UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
                    }
                    UseCaseHandler.instance.execute(new CollectionLoader(), new CollectionLoader.CollectionRequest(), new MyCollectionCallback(this));
                    break;
                }
                break;
            case -1380755797:
                if (fromSource.equals("from_source_my_wallpaper_thumbnail")) {
                    view.showLoading();
                    if (UseCaseHandler.instance == null) {
                        UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
                    }
                    UseCaseHandler.instance.execute(new LoadWallpapersTask(), new LoadWallpapersTask.LoadParams(), new MyWallpaperCallback(this));
                    break;
                }
                break;
        }
    }

    @Override
    public void openPreview(Activity activity, WallpaperModel model, int position) {
        Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
        // The preview receives the item's fields and source under these string keys, which it must
        // read with the same names.
        intent.putExtra("bundle_key_wallpaper_url", model.url);
        intent.putExtra("bundle_key_wallpaper_id", model.id);
        intent.putExtra("bundle_key_position", position);
        intent.putExtra("bundle_key_wallpaper_collect_count", model.collectCount);
        intent.putExtra("bundle_key_from_source", fromSource);
        // The result returns to the calling activity's onActivityResult with request code 4099.
        activity.startActivityForResult(intent, 4099);
    }
}
