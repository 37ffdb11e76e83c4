/*
 * Runnable that ends a settings item's loading state and then shows a short toast saying the app
 * is already the latest version.
 */
package app.settings.update;

import android.widget.Toast;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.widget.SettingsItemView;

public final class LatestVersionToast implements Runnable {

    public final SettingsItemView settingsItemView;

    public LatestVersionToast(SettingsItemView settingsItemView) {
        this.settingsItemView = settingsItemView;
    }

    @Override
    public final void run() {
        // The loading state is cleared before the toast so the item is not left spinning, and the
        // toast uses the application instance as its context.
        this.settingsItemView.hideLoading();
        Toast.makeText(MeetApp.instance, R.string.text_is_latest_version, Toast.LENGTH_SHORT).show();
    }
}
