/*
 * Handles the outcome of a preview image load. On success it stores the loaded engine context's
 * config in the presenter's request and shows the preview with the start-DIY button text. On error
 * it shows the load-error state and a download-failed toast.
 */
package app.preview;

import android.widget.Toast;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.usecase.UseCase;
import app.wallpaper.engine.EngineContext;

public final class ImageLoadCallback implements UseCase.UseCaseCallback {
    public final WallpaperPresenter presenter;

    public ImageLoadCallback(WallpaperPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object response) {
        PreviewImageLoader.LoadResult result = (PreviewImageLoader.LoadResult) response;
        EngineContext builder = result != null ? result.builder : null;
        // request is written even when null, so a success without a result clears any config
        // stored earlier.
        presenter.request = builder != null ? builder.config : null;

        if (builder != null) {
            presenter.view.showPreview(builder, R.string.text_start_produce_diy);
        }
    }

    @Override
    public void onError() {
        presenter.view.showLoadError();
        Toast.makeText(MeetApp.instance, R.string.text_download_failed, Toast.LENGTH_SHORT)
                .show();
    }
}
