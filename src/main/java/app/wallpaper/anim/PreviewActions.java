package app.wallpaper.anim;

import android.content.Context;
import android.content.Intent;

/**
 * Actions and state queries of a wallpaper preview screen.
 */
public interface PreviewActions {
    String getFromSource();

    boolean isCollectionEnabled();

    /**
     * Download state is checked for any given id, not only the current one.
     */
    boolean isWallpaperDownloaded(String id);

    boolean isOnlineWallpaper();

    void shareApp(Context context);

    void updateCollection(String id);

    void setWallpaper(String id);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void deleteWallpaper(String id);

    void requestDownload(String wallpaperId, boolean setAfterDownload, boolean silent);
}
