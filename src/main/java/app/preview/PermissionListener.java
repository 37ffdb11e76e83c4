/*
 * Handles the answer to a permission request made from the live wallpaper preview screen. It opens
 * the album picker only when every requested permission was granted, and otherwise shows a toast
 * saying the album cannot be opened.
 */
package app.preview;

import android.widget.Toast;

import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.diy.preview.LiveWallpaperPreviewActivity;

import java.util.List;

import permission.callback.PermissionCallback;

public final class PermissionListener implements PermissionCallback {
    public final LiveWallpaperPreviewActivity activity;

    public PermissionListener(LiveWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionResult(boolean isAllGranted,
                                         List<String> grantedList,
                                         List<String> deniedList) {
        // A partial grant counts as a denial; the granted and denied lists are not consulted.
        if (isAllGranted) {
            activity.launchAlbumPicker();
        } else {
            Toast.makeText(activity,
                    R.string.text_permission_failed_cannot_enter_album,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
