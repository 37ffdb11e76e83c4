package app.wallpaper.anim;

import android.content.Context;
import android.content.Intent;

/**
 * Actions and state queries of a wallpaper preview screen.
 */
public interface PreviewActions {
    String getWallpaperUrl();

    boolean isCollected();

    /**
     * Download state is checked for any given URL, not only the current one.
     */
    boolean isDownloaded(String url);

    boolean isFullScreen();

    void setAsWallpaper(Context context);

    void showShareDialog(String url);

    void showToast(String message);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void showError(String message);

    void showCollectState(String wallpaperId, boolean needShowAnim, boolean fromGuide);
}
