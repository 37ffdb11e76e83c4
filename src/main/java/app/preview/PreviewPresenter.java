/*
 * Drives the wallpaper preview screen. bindConfig stores the config, resets the view into its
 * loading state and runs WallpaperPreviewAction through the shared UseCaseHandler; the outcome
 * either shows the preview with set-wallpaper button text or shows an error with a damaged-file
 * toast. deleteWallpaper removes a saved record on a pool thread and logs a stats event. Both
 * steps read the template style from the bound config, so they depend on bindConfig having run
 * first.
 */
package app.preview;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.shortcut.welvorix.WelvoRixDatabase;

import app.welvorix.WelvoRixDao;
import app.welvorix.WelvoRixWallpaperModel;
import app.thread.ThreadPoolManager;
import app.usecase.MainThreadExecutor;
import app.usecase.UseCase;
import app.usecase.UseCaseHandler;
import app.util.StatsTracker;
import app.wallpaper.engine.WallpaperConfig;

import java.util.HashMap;

public final class PreviewPresenter implements PreviewActions {

    public static final String tag = PreviewPresenter.class.getSimpleName();

    public final PreviewView view;

    /**
     * This is null until bindConfig runs; deleteWallpaper then falls back to style 0.
     */
    @Nullable
    public WallpaperConfig config;

    public PreviewPresenter(PreviewView view) {
        this.view = view;
    }

    @Override
    public boolean handleBackPress(@NonNull Activity activity) {
        return false;
    }

    @Override
    public void setImages(String[] images) {
    }

    @Override
    public WallpaperConfig getConfig() {
        return config;
    }

    @Override
    public void bindConfig(WallpaperConfig wallpaperConfig) {
        this.config = wallpaperConfig;
        view.resetView();
        view.showLoading();

        // The first caller creates the shared handler with a main-thread executor, and later calls
        // reuse it.
        if (UseCaseHandler.instance == null) {
            UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
        }
        UseCaseHandler.instance.execute(new WallpaperPreviewAction(), new WallpaperPreviewAction.PreviewInput(wallpaperConfig),
                new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object response) {
                WallpaperPreviewAction.PreviewResult result = (WallpaperPreviewAction.PreviewResult) response;
                // A null result leaves the view in its loading state, with neither a preview nor
                // an error shown.
                if (result != null)
                    view.showPreview(result.builder, R.string.text_set_wallpaper);
            }

            @Override
            public void onError() {
                view.showLoadError();
                Toast.makeText(MeetApp.instance, R.string.text_file_damaged_cannot_preview,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSetWallpaperSuccess(@NonNull Activity activity) {
        Toast.makeText(activity, R.string.text_set_wallpaper_success, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void deleteWallpaper(long rowId) {
        // Row ids of 0 or below are ignored entirely: no deletion happens and no stats event is
        // sent.
        if (rowId > 0) {
            ThreadPoolManager.getInstance().getExecutor().execute(() -> {
                MeetApp context = MeetApp.instance;
                if (context == null) return;
                WelvoRixDao welvoRixDao = WelvoRixDatabase.Companion.getInstance(context).welvoRixDao();
                // Only rowId and the style are filled in and the other fields are empty strings;
                // config is read when the task runs, not when it is queued.
                WelvoRixWallpaperModel data = new WelvoRixWallpaperModel(rowId, "",
                        config != null ? config.templateStyle : 0, "");
                welvoRixDao.delete(data);
            });

            // The event is sent right away on the calling thread and does not wait for the
            // deletion to finish.
            HashMap<String, String> params = new HashMap<>();
            String templateStyle = String.valueOf(config != null ? config.templateStyle : 0);
            params.put("template_style", templateStyle);
            StatsTracker.INSTANCE.trackEvent("click_event_delete_live_wpaper", "delete_live_wpaper"
                    , params);

        }
    }

}
